/*
 * Opens the port, and then a thread named SerialSocket loops on reads into a 64-byte buffer and
 * passes each non-empty chunk to the service as a new array. disconnect clears the connected flag
 * and closes the port, which ends the loop. A read failure while still connected clears the flag
 * and is reported once through onSerialIoError.
 */
package com.sylavio.did_alone.serial;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

/**
 * Opens a USB serial port and reads it on its own thread, handing each chunk to the service.
 */
public class SerialSocket implements Runnable
{
    private SerialService service;
    private UsbSerialPort serialPort;
    /**
     * volatile so that the reading thread sees the false written by disconnect.
     */
    private volatile boolean connected;

    /**
     * Opens the port at baudRate, 8N1, and starts reading.
     */
    public void connect(Context context, SerialService service, UsbDeviceConnection connection, UsbSerialPort port, int baudRate) throws IOException
    {
        this.service = service;
        serialPort = port;
        port.open(connection);
        port.setParameters(baudRate, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
        // Set before the thread starts; otherwise the loop would exit at once.
        connected = true;
        new Thread(this, "SerialSocket").start();
    }

    public void disconnect()
    {
        if (!connected)
            return;
        connected = false;
        try
        {
            serialPort.close();
        }
        catch (IOException ignored)
        {
        }
    }

    @Override
    public void run()
    {
        byte[] buffer = new byte[64];
        try
        {
            while (connected)
            {
                int length = serialPort.read(buffer, 0);
                // Reads of 0 bytes are skipped; copyOf gives the listener its own array because
                // buffer is reused by the next read.
                if (length > 0)
                    service.onSerialRead(Arrays.copyOf(buffer, length));
            }
        }
        catch (Exception e)
        {
            // When disconnect closed the port, the exception this causes finds connected false and
            // is not reported as an error.
            if (connected)
            {
                connected = false;
                service.onSerialIoError(e);
            }
        }
    }
}
