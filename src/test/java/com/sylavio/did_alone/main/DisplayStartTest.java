/*
 * Exercises the display's life cycle. A fresh start shows seven empty slots. A JSON call sent over
 * the network fills slot 0 and leaves a CALL_ entry in ConstClass.Log. Two Back presses close the
 * display only when they come close together, and destroying it stops its threads and releases its
 * SoundPools.
 */
package com.sylavio.did_alone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import android.media.SoundPool;

import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The display starts, shows a call sent over the network, and closes. */
@RunWith(RobolectricTestRunner.class)
public class DisplayStartTest
{
    @Test
    public void startsWithSevenSlotsAndShowsANetworkCall() throws Exception
    {
        Host.prepare(true);
        RunActivity activity = Host.startDisplay();
        assertEquals(Arrays.asList("", "", "", "", "", "", ""), Host.table(activity));

        Host.sendCall("{\"DATA_TYPE\":\"NUMBER\",\"CALL_ORDER_NO\":\"12\"}");
        assertTrue(Host.waitFor(() -> "12".equals(Host.table(activity).get(0)), 5000));
        // Log is searched as one string, so the entry may appear anywhere in it.
        assertTrue(ConstClass.Log.toString().contains("CALL_12"));
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception
    {
        Host.prepare(true);
        RunActivity activity = Host.startDisplay();
        activity.onBackPressed();
        // The first press only arms the close.
        assertFalse(activity.isFinishing());
        // Waiting past two seconds lets the first press lapse, so the next press starts the count
        // over.
        Host.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Two presses within the window finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oncePastItsEndTheDisplayStopsItsTimersAndPlaybackThreadAndReleasesItsSounds() throws Exception
    {
        Host.prepare(true);
        // Threads alive before setup; whatever is added afterwards is what the display started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Every SoundPool constructed inside this block is a mock, so the release calls can be
        // verified.
        try (MockedConstruction<SoundPool> pools = Mockito.mockConstruction(SoundPool.class))
        {
            ActivityController<RunActivity> display = Robolectric.buildActivity(RunActivity.class).setup();
            // A non-null nosound shows setup got far enough to create its pools and threads.
            assertTrue(Host.waitFor(() -> display.get().nosound != null, 5000));
            Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
            started.removeAll(before);
            display.pause().stop().destroy();
            Host.turn(300);
            for (Thread thread : started)
                if (thread.getName().startsWith("Timer-") || thread.getClass().getName().startsWith(RunActivity.class.getName()))
                    assertFalse(thread.getName(), thread.isAlive());
            // Exactly two pools are expected, and each must be released.
            assertEquals(2, pools.constructed().size());
            for (SoundPool pool : pools.constructed())
                verify(pool).release();
        }
    }
}
