/*
 * Opens SettingActivity the way the display does: it clicks btnSetup and builds the activity from
 * the intent that click recorded. It then checks what the screen shows and what it stores.
 * Timings, colours and the interface choice live in the SETTING preferences file, and the key
 * lives in the default preferences. The first test covers loading, a save refused for an empty
 * field, and a full save. The second covers the spinners, a colour-picker square, the log panel,
 * the archive button and the exit path, which saves fields before the process is killed.
 */
package com.sylavio.did_alone.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.Host;
import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.database.ArchivesActivity;
import com.sylavio.did_alone.main.RunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The settings screen, opened from the display's Setup button. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest
{
    private static SharedPreferences setting()
    {
        // The preferences file that the display and the settings screen share.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
    }

    private static SettingActivity open() throws Exception
    {
        Host.prepare(true);
        RunActivity display = Host.startDisplay();
        // The click only records an intent, so the settings activity is built from
        // getNextStartedActivity.
        display.findViewById(R.id.btnSetup).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(display).getNextStartedActivity()).setup().get();
        // Runs the work the screen posted while starting up.
        Host.turn(0);
        return settings;
    }

    private static String text(SettingActivity settings, int id)
    {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSavedValuesAndSaveStoresThem() throws Exception
    {
        setting().edit().putInt("AUTO_DELETE_TIME", 30).putInt("CALL_BLINK_TIME", 4).commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("SERIAL", "KEY-1").commit();
        NetworkInterface wlan0 = mock(NetworkInterface.class);
        // thenAnswer builds a fresh enumeration each time, since one can be read only once.
        when(wlan0.getInetAddresses()).thenAnswer(call -> Collections.enumeration(
                Collections.singletonList(InetAddress.getByAddress(new byte[]{10, 1, 2, 3}))));
        SettingActivity settings;
        try (MockedStatic<NetworkInterface> interfaces = Mockito.mockStatic(NetworkInterface.class))
        {
            interfaces.when(NetworkInterface::getNetworkInterfaces).thenAnswer(call -> Collections.enumeration(Collections.singletonList(wlan0)));
            // The screen is opened inside the block because the static mock ends when the block
            // closes, and the address is read at start.
            settings = open();
        }
        assertEquals("30", text(settings, R.id.etAutoDeleteTime));
        assertEquals("4", text(settings, R.id.etCallBlinkTime));
        // The screen shows 5 for the image interval, although no IMAGE_INTERVAL_TIME was stored.
        assertEquals("5", text(settings, R.id.etImageInterval));
        assertEquals("IP address :10.1.2.3", text(settings, R.id.tvIpAddr));
        assertEquals("KEY : KEY-1", text(settings, R.id.tvSerial));

        ((EditText) settings.findViewById(R.id.etCallBlinkTime)).setText("");
        settings.findViewById(R.id.btnSave).performClick();
        // One empty field blocks the whole save: the screen stays open and not even the untouched
        // image interval is written.
        assertEquals("Please insert CallBlinkTime", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertFalse(setting().contains("IMAGE_INTERVAL_TIME"));

        ((EditText) settings.findViewById(R.id.etCallBlinkTime)).setText("6");
        ((EditText) settings.findViewById(R.id.etImageInterval)).setText("9");
        settings.findViewById(R.id.btnSave).performClick();
        assertTrue(settings.isFinishing());
        // AUTO_DELETE_TIME keeps the loaded 30 because its field was never edited.
        assertEquals(30, setting().getInt("AUTO_DELETE_TIME", 0));
        assertEquals(6, setting().getInt("CALL_BLINK_TIME", 0));
        assertEquals(9, setting().getInt("IMAGE_INTERVAL_TIME", 0));
    }

    @Test
    public void spinnersColourSquaresLogArchiveAndExitDoWhatTheySay() throws Exception
    {
        SettingActivity settings = open();
        // Starts unset, so the 0 read later must come from the spinner.
        assertFalse(setting().contains("melodyType"));
        ((Spinner) settings.findViewById(R.id.spnSound)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.spnConrnerNumber)).setSelection(1);
        // turn(0) lets the spinners' selection listeners run and store their values.
        Host.turn(0);
        assertEquals(0, setting().getInt("melodyType", -1));
        assertEquals(1, setting().getInt("communicationInterface", -1));

        View square = settings.findViewById(R.id.imgBlinktextColor);
        square.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        // The positive button stores the chosen colour, here 0xFFFFFF00, and repaints the square
        // with it.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.turn(0);
        assertEquals(0xFFFFFF00, setting().getInt("blinkTextPaletteColor", 0));
        assertEquals(0xFFFFFF00, ((ColorDrawable) square.getBackground()).getColor());

        ConstClass.Log.add("line one");
        View log = settings.findViewById(R.id.etLog);
        // The first click shows the log panel, filled from ConstClass.Log with a newline after
        // each entry; the second click hides it.
        settings.findViewById(R.id.btnLogShow).performClick();
        assertEquals(View.VISIBLE, log.getVisibility());
        assertTrue(text(settings, R.id.etLog).contains("line one\n"));
        settings.findViewById(R.id.btnLogShow).performClick();
        assertEquals(View.GONE, log.getVisibility());

        // Only the recorded intent is checked; ArchivesActivity is never built.
        settings.findViewById(R.id.btnGoArchives).performClick();
        assertEquals(ArchivesActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ((EditText) settings.findViewById(R.id.etAutoDeleteTime)).setText("");
        ((EditText) settings.findViewById(R.id.etCallBlinkTime)).setText("7");
        // Exit asks for confirmation first; confirming saves the fields and kills the process.
        settings.findViewById(R.id.btnAppExit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.turn(0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The emptied field is saved as 60 rather than refused as btnSave refuses it, and 7 is
        // stored as entered.
        assertEquals(60, setting().getInt("AUTO_DELETE_TIME", 0));
        assertEquals(7, setting().getInt("CALL_BLINK_TIME", 0));
    }
}
