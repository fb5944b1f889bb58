/*
 * Stand-in for the usb-serial-for-android library, which no registry serves here: only the
 * members that RunActivity, CustomProber and SerialSocket call.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;

/**
 * Silicon Labs CP210x USB to UART bridge.
 */
public class Cp21xxSerialDriver extends SinglePortSerialDriver
{
    private static final int REQUEST_TYPE_OUT = 0x41;
    private static final int IFC_ENABLE = 0x00;
    private static final int SET_LINE_CTL = 0x03;
    private static final int SET_BAUDRATE = 0x1E;

    public Cp21xxSerialDriver(UsbDevice device)
    {
        super(device);
    }

    @Override
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException
    {
        control(REQUEST_TYPE_OUT, IFC_ENABLE, 1, null);
        control(REQUEST_TYPE_OUT, SET_BAUDRATE, 0, new byte[]{
                (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24)});
        // bits 0-3 stop bits (0 = one), 4-7 parity, 8-15 data bits
        int stop = stopBits == STOPBITS_1 ? 0 : 2;
        control(REQUEST_TYPE_OUT, SET_LINE_CTL, dataBits << 8 | parity << 4 | stop, null);
    }
}
