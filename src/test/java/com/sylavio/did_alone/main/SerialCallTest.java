package com.sylavio.did_alone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.sylavio.did_alone.Host;
import com.sylavio.did_alone.serial.CheckSum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** Frames from the RF receiver on USB serial reach the call table. */
@RunWith(RobolectricTestRunner.class)
public class SerialCallTest
{
    @Before
    public void useRf() throws Exception
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE)
                .edit().putInt("communicationInterface", 1).commit();
        Host.prepare(true);
    }

    @Test
    public void framesFromTheReceiverShowTheirNumberAndABadCrcIsRefused() throws Exception
    {
        UsbDevice receiver = receiver();
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(receiver, true);
        RunActivity activity = Host.startDisplay();
        assertTrue(Host.waitFor(() -> "접속 성공!".equals(ShadowToast.getTextOfLatestToast()), 5000));

        UsbDeviceConnection connection = (UsbDeviceConnection) field(field(field(activity, "socket"), "serialPort"), "connection");
        shadowOf(connection).writeIncomingData(frame("  12", 0x4C));
        assertTrue(Host.waitFor(() -> "12".equals(Host.table(activity).get(0)), 5000));

        Host.turn(1100);
        shadowOf(connection).writeIncomingData(frame("0345", 0x61));
        assertTrue(Host.waitFor(() -> "Err3.1 : crc wrong rcv".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("12", Host.table(activity).get(0));

        Host.turn(1100);
        shadowOf(connection).writeIncomingData(frame("  99", 0xD5));
        assertTrue(Host.waitFor(() -> "99".equals(Host.table(activity).get(0)), 5000));
    }

    @Test
    public void withoutTheReceiverTheConnectionFails()
    {
        Host.startDisplay();
        assertTrue(Host.waitFor(() -> "connection failed: device not found".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void aReceiverWhosePortWillNotOpenIsReportedAndTheDisplayGoesOn()
    {
        UsbDevice receiver = receiver();
        when(receiver.getInterfaceCount()).thenReturn(0);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(receiver, true);
        RunActivity activity = Host.startDisplay();
        assertTrue(Host.waitFor(() -> "connection failed: No bulk-in endpoint".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void crc8MatchesTheKnownCheckValue()
    {
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals((byte) 0xF4, new CheckSum().CRC8_Calculate(data, data.length));
    }

    private static byte[] frame(String number, int crc)
    {
        byte[] frame = ("\u0002C010" + number + "  ").getBytes(StandardCharsets.US_ASCII);
        frame[9] = (byte) crc;
        frame[10] = 0x03;
        return frame;
    }

    /** A CP210x bridge with one bulk-in endpoint, as a device reports it. */
    private static UsbDevice receiver()
    {
        UsbEndpoint in = mock(UsbEndpoint.class);
        when(in.getType()).thenReturn(UsbConstants.USB_ENDPOINT_XFER_BULK);
        when(in.getDirection()).thenReturn(UsbConstants.USB_DIR_IN);
        UsbInterface usbInterface = mock(UsbInterface.class);
        when(usbInterface.getEndpointCount()).thenReturn(1);
        when(usbInterface.getEndpoint(0)).thenReturn(in);
        UsbDevice device = mock(UsbDevice.class);
        when(device.getDeviceName()).thenReturn("/dev/bus/usb/001/002");
        when(device.getDeviceId()).thenReturn(1002);
        when(device.getManufacturerName()).thenReturn("Silicon Labs");
        when(device.getVendorId()).thenReturn(0x10C4);
        when(device.getProductId()).thenReturn(0xEA60);
        when(device.getInterfaceCount()).thenReturn(1);
        when(device.getInterface(0)).thenReturn(usbInterface);
        return device;
    }

    private static Object field(Object owner, String name) throws Exception
    {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass())
        {
            try
            {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            }
            catch (NoSuchFieldException e)
            {
                if (type.getSuperclass() == null)
                    throw e;
            }
        }
    }
}
