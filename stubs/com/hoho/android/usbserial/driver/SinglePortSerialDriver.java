/*
 * Stand-in for the usb-serial-for-android library, which no registry serves here: only the
 * members that RunActivity, CustomProber and SerialSocket call.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * A driver whose device is one serial port: it claims the device's interfaces and reads its
 * bulk-in endpoint through UsbRequests.
 */
abstract class SinglePortSerialDriver implements UsbSerialDriver, UsbSerialPort
{
    private final UsbDevice device;
    protected UsbDeviceConnection connection;
    private UsbEndpoint readEndpoint;
    private UsbRequest readRequest;

    SinglePortSerialDriver(UsbDevice device)
    {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice()
    {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts()
    {
        return Collections.singletonList(this);
    }

    @Override
    public void open(UsbDeviceConnection connection) throws IOException
    {
        if (this.connection != null)
            throw new IOException("Already open");
        for (int i = 0; i < device.getInterfaceCount(); i++)
        {
            UsbInterface usbInterface = device.getInterface(i);
            if (!connection.claimInterface(usbInterface, true))
                throw new IOException("Could not claim interface " + i);
            for (int e = 0; e < usbInterface.getEndpointCount(); e++)
            {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                if (readEndpoint == null && endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_IN)
                    readEndpoint = endpoint;
            }
        }
        if (readEndpoint == null)
            throw new IOException("No bulk-in endpoint");
        readRequest = new UsbRequest();
        if (!readRequest.initialize(connection, readEndpoint))
            throw new IOException("Could not start reading");
        this.connection = connection;
    }

    /**
     * Sends a control request with the given type to interface 0; fails when the device refuses.
     */
    protected void control(int requestType, int request, int value, byte[] data) throws IOException
    {
        int length = data == null ? 0 : data.length;
        if (connection.controlTransfer(requestType, request, value, 0, data, length, 5000) < 0)
            throw new IOException("Control request " + request + " failed");
    }

    /**
     * Queues one byte at a time, so a request never waits for more than the device sent.
     */
    @Override
    public int read(byte[] dest, int timeoutMillis) throws IOException
    {
        if (connection == null)
            throw new IOException("Port not open");
        ByteBuffer buffer = ByteBuffer.allocate(1);
        if (!readRequest.queue(buffer, 1) || connection.requestWait() != readRequest)
            throw new IOException("Read failed");
        dest[0] = buffer.get(0);
        return 1;
    }

    @Override
    public void close() throws IOException
    {
        if (connection == null)
            throw new IOException("Already closed");
        readRequest.close();
        for (int i = 0; i < device.getInterfaceCount(); i++)
            connection.releaseInterface(device.getInterface(i));
        connection.close();
        connection = null;
    }
}
