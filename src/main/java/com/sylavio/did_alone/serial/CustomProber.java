package com.sylavio.did_alone.serial;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialProber;

public class CustomProber {

    public static UsbSerialProber getCustomProber() {
        // The table matches only one USB device and binds it to the CDC-ACM driver, so other
        // serial adapters are not detected by this prober.
        ProbeTable customTable = new ProbeTable();

        customTable.addProduct(5840, 2174, CdcAcmSerialDriver.class);  // Vendor ID (VID) : 0x16D0, Product ID (PID) : 0x087E
        return new UsbSerialProber(customTable);
    }
}
