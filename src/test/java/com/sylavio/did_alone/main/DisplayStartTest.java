package com.sylavio.did_alone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Jobs 1 and 2: the display starts and shows a call sent over the network. */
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
        assertTrue(ConstClass.Log.toString().contains("CALL_12"));
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception
    {
        Host.prepare(true);
        RunActivity activity = Host.startDisplay();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Host.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
