/*
 * Covers the licence check at start and from the registration dialog. deviceHas replaces
 * NetworkInterface.getNetworkInterfaces with one mocked interface. It keeps the static mock in a
 * field so the next call, or @After, can close it; Mockito refuses a second static mock of the
 * same class on a thread while the first is open. The first test walks the dialog through an empty
 * key, a device without wlan0, and a key the licence server refuses. The second checks a stored
 * key at start against the default server, a server answering "used", and an address that cannot
 * be reached.
 */
package com.sylavio.did_alone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.sylavio.did_alone.AnsweringServer;
import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.Host;
import com.sylavio.did_alone.ble.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.NetworkInterface;
import java.util.Collections;

/** The licence check at start and in the registration dialog; nothing passes it. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest
{
    /**
     * Null until deviceHas runs; at most one static mock is open at a time.
     */
    private MockedStatic<NetworkInterface> interfaces;

    @Before
    public void host() throws Exception
    {
        Host.prepare(true);
    }

    @After
    public void close()
    {
        // Tests that never call deviceHas leave this null.
        if (interfaces != null)
            interfaces.close();
    }

    /** The device's network interface, as a device with Wi-Fi (name wlan0) reports it. */
    private void deviceHas(String name)
    {
        NetworkInterface nif = mock(NetworkInterface.class);
        when(nif.getName()).thenReturn(name);
        try
        {
            // getHardwareAddress declares SocketException, so the stub has to sit inside a try.
            when(nif.getHardwareAddress()).thenReturn(new byte[]{0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F});
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
        if (interfaces != null)
            interfaces.close();
        interfaces = Mockito.mockStatic(NetworkInterface.class);
        // thenAnswer builds a fresh enumeration on each call, since an Enumeration is used up once
        // it is read.
        interfaces.when(NetworkInterface::getNetworkInterfaces).thenAnswer(call -> Collections.enumeration(Collections.singletonList(nif)));
    }

    private static SharedPreferences keys()
    {
        // The saved key lives in the default preferences, not in the SETTING file.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static Dialog registrationDialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The serial field tells the registration dialog apart from other dialogs.
        assertNotNull(dialog.findViewById(R.id.serial));
        return dialog;
    }

    private static String message()
    {
        // turn(0) runs posted work so that the alert exists before its message is read.
        Host.turn(0);
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void withoutAKeyTheDialogChecksTheEnteredKeyAndTheStandInRefusesIt()
    {
        Host.startDisplay();
        Dialog dialog = registrationDialog();

        dialog.findViewById(R.id.yes).performClick();
        // An empty key is refused before any device or server check.
        assertEquals("앱의 등록번호를 입력하십시오.", message());

        ((EditText) dialog.findViewById(R.id.serial)).setText("KEY-1");
        // An interface named eth0 gives a different message from wlan0, and no request reaches the
        // licence server.
        deviceHas("eth0");
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("기기의 인터넷 정보가 없습니다.", message());

        int before = Host.licence.getRequestCount();
        deviceHas("wlan0");
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("인증에 실패하였습니다.", message());
        // Exactly one request reaches the server; the refusal leaves SERIAL empty and keeps the
        // dialog open.
        assertEquals(before + 1, Host.licence.getRequestCount());
        assertEquals("", keys().getString("SERIAL", ""));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aStoredKeyIsCheckedAtStart() throws Exception
    {
        deviceHas("wlan0");
        keys().edit().putString("SERIAL", "KEY-1").commit();
        int before = Host.licence.getRequestCount();
        Host.startDisplay();
        // A stored key sends a request as soon as the display starts.
        assertEquals(before + 1, Host.licence.getRequestCount());
        registrationDialog();

        // An answer whose result is "used" makes the display clear the stored key.
        try (AnsweringServer server = new AnsweringServer(200, "{\"id\":\"\",\"result\":\"used\"}"))
        {
            ConstClass._WCF_SERVER = server.url();
            Host.startDisplay();
            // The default "x" separates the two cases: the key is stored as an empty string rather
            // than removed.
            assertEquals("", keys().getString("SERIAL", "x"));
            registrationDialog();
        }

        keys().edit().putString("SERIAL", "KEY-1").commit();
        // A server that cannot be reached yields a toast instead of clearing the key.
        ConstClass._WCF_SERVER = Host.closedUrl();
        Host.startDisplay();
        assertEquals("서버 접속에 실패하였습니다. 인증 후 사용하세요!", ShadowToast.getTextOfLatestToast());
    }
}
