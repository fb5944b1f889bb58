package com.sylavio.did_alone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

import com.sylavio.did_alone.main.RunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Starts the display under Robolectric, its host here, and keeps it running for -Dseconds=N
 * (default 60), printing the call table when it changes and each toast and dialog shown.
 * Not a test: run it with -Dtest=DisplayLauncher (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayLauncher
{
    @Test
    public void run() throws Exception
    {
        long seconds = Long.getLong("seconds", 60);
        Host.prepare(true);
        RunActivity activity = Host.startDisplay();
        System.out.println("Display running for " + seconds + " s; calls go to 127.0.0.1:" + ConstClass._PORT);
        String table = "";
        int toasts = 0;
        int dialogs = 0;
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end)
        {
            Host.turn(100);
            String now = String.join(" | ", Host.table(activity));
            if (!now.equals(table))
                System.out.println("table: " + (table = now));
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++)
                System.out.println("toast: " + Host.toastText(shown.get(toasts)));
            List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
            for (; dialogs < shownDialogs.size(); dialogs++)
            {
                Dialog dialog = shownDialogs.get(dialogs);
                CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
                System.out.println("dialog: " + (message != null && message.length() > 0 ? message : "registration key"));
            }
        }
    }
}
