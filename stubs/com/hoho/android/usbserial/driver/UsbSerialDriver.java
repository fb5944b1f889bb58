/*
 * Stand-in for the usb-serial-for-android library, which no registry serves here: only the
 * members that RunActivity, CustomProber and SerialSocket call.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * A driver for one USB serial device and its ports.
 */
public interface UsbSerialDriver
{
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
