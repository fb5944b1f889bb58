/*
 * Drives the call display through its timing and table rules. CALL_BLINK_TIME 3 and
 * AUTO_DELETE_TIME 8 are stored before the display starts. Calls then arrive as JSON messages
 * through Host.sendCall, and the test watches the first slot's text colour and the seven-entry
 * table. The call helper waits for each number to reach slot 0 before the next one is sent, so
 * every table check sees a settled order.
 */
package com.sylavio.did_alone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sylavio.did_alone.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The newest call blinks, then shows in the normal colour; calls expire; the table keeps seven. */
@RunWith(RobolectricTestRunner.class)
public class CallTimingTest
{
    /**
     * ARGB text colours that slot 0 shows while the newest call blinks and after it settles.
     */
    private static final int BLINK = 0xFFFFFF00;
    private static final int NORMAL = 0xFF0002FF;

    private static void call(RunActivity activity, String number) throws Exception
    {
        Host.sendCall("{\"DATA_TYPE\":\"NUMBER\",\"CALL_ORDER_NO\":\"" + number + "\"}");
        // Returning only once the number heads the table keeps successive calls from racing each
        // other.
        assertTrue(Host.waitFor(() -> number.equals(Host.table(activity).get(0)), 5000));
    }

    @Test
    public void aCallBlinksThenExpiresAndTheTableKeepsTheSevenNewest() throws Exception
    {
        // commit, unlike apply, writes synchronously, so the values are stored before the display
        // reads them at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
                .putInt("CALL_BLINK_TIME", 3).putInt("AUTO_DELETE_TIME", 8).commit();
        Host.prepare(true);
        RunActivity activity = Host.startDisplay();

        call(activity, "12");
        assertTrue(Host.waitFor(() -> Host.slot(activity, 0).getCurrentTextColor() == BLINK, 5000));
        // A colour of 0 between the two colours shows the blink alternates rather than changing
        // once.
        assertTrue(Host.waitFor(() -> Host.slot(activity, 0).getCurrentTextColor() == 0, 5000));
        assertTrue(Host.waitFor(() -> Host.slot(activity, 0).getCurrentTextColor() == NORMAL, 5000));
        Host.turn(1200);
        assertEquals(NORMAL, Host.slot(activity, 0).getCurrentTextColor());
        // With AUTO_DELETE_TIME 8 the call leaves slot 0 and an empty string takes its place.
        assertTrue(Host.waitFor(() -> "".equals(Host.table(activity).get(0)), 10000));

        call(activity, "12");
        call(activity, "7");
        call(activity, "12");
        // A repeated number moves to the top without a second entry: calls 12, 7, 12 leave only 12
        // then 7, and the other five slots stay empty.
        assertEquals(Arrays.asList("12", "7", "", "", "", "", ""), Host.table(activity));

        for (int n = 1; n <= 8; n++)
            call(activity, String.valueOf(n));
        // Eight new numbers overflow the seven slots, so the oldest, 1, drops out and 8 leads.
        assertEquals(Arrays.asList("8", "7", "6", "5", "4", "3", "2"), Host.table(activity));
    }
}
