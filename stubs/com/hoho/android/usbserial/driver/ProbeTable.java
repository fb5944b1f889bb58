/*
 * Stand-in for the usb-serial-for-android library, which no registry serves here: only the
 * members that RunActivity, CustomProber and SerialSocket call.
 */
package com.hoho.android.usbserial.driver;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a vendor and product id to the driver class that serves the device.
 */
public class ProbeTable
{
    private final Map<Integer, Class<? extends UsbSerialDriver>> drivers = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass)
    {
        drivers.put(key(vendorId, productId), driverClass);
        return this;
    }

    Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId)
    {
        return drivers.get(key(vendorId, productId));
    }

    private static int key(int vendorId, int productId)
    {
        return (vendorId & 0xFFFF) << 16 | (productId & 0xFFFF);
    }
}
