/*
 * Stand-in for the usb-serial-for-android library, which no registry serves here: only the
 * members that RunActivity, CustomProber and SerialSocket call.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/**
 * Finds the driver for a device through its probe table.
 */
public class UsbSerialProber
{
    private final ProbeTable probeTable;

    public UsbSerialProber(ProbeTable probeTable)
    {
        this.probeTable = probeTable;
    }

    /**
     * Knows Silicon Labs' CP210x bridge (vendor 0x10C4, product 0xEA60).
     */
    public static UsbSerialProber getDefaultProber()
    {
        return new UsbSerialProber(new ProbeTable().addProduct(0x10C4, 0xEA60, Cp21xxSerialDriver.class));
    }

    /**
     * Returns a new driver for the device, or null when the table doesn't know it.
     */
    public UsbSerialDriver probeDevice(UsbDevice device)
    {
        Class<? extends UsbSerialDriver> driverClass = probeTable.findDriver(device.getVendorId(), device.getProductId());
        if (driverClass == null)
            return null;
        try
        {
            return driverClass.getConstructor(UsbDevice.class).newInstance(device);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
