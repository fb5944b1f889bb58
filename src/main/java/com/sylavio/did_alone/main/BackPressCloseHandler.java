/*
 * Turns back presses into a two-step exit: a press outside the window remembers its time and shows
 * a toast, and a press no more than INTERVAL ms after the remembered one finishes the activity.
 */
package com.sylavio.did_alone.main;

import android.app.Activity;
import android.widget.Toast;

/**
 * The first back press only warns; a second one within 2 seconds finishes the activity.
 */
public class BackPressCloseHandler
{
    private static final long INTERVAL = 2000;

    private final Activity activity;
    private long backKeyPressedTime = 0;

    public BackPressCloseHandler(Activity context)
    {
        activity = context;
    }

    public void onBackPressed()
    {
        long now = System.currentTimeMillis();
        if (now <= backKeyPressedTime + INTERVAL)
        {
            activity.finish();
            return;
        }
        // Only a warning press moves the window; e.g. presses at 10000 and 11500 ms exit, while
        // presses at 10000 and 12500 ms warn twice.
        backKeyPressedTime = now;
        Toast.makeText(activity, "Press back again to exit.", Toast.LENGTH_SHORT).show();
    }
}
