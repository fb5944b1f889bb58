/*
 * Stand-in for the usb-serial-for-android library, which no registry serves here: only the
 * members that RunActivity, CustomProber and SerialSocket call.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.io.IOException;

/**
 * USB CDC ACM serial device with one port.
 */
public class CdcAcmSerialDriver extends SinglePortSerialDriver
{
    private static final int REQUEST_TYPE_CLASS_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20;

    public CdcAcmSerialDriver(UsbDevice device)
    {
        super(device);
    }

    @Override
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException
    {
        // dwDTERate (little endian), bCharFormat (0 = one stop bit), bParityType, bDataBits
        int stop = stopBits == STOPBITS_1 ? 0 : 2;
        control(REQUEST_TYPE_CLASS_OUT, SET_LINE_CODING, 0, new byte[]{
                (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                (byte) stop, (byte) parity, (byte) dataBits});
    }
}
