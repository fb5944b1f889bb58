package com.sylavio.did_alone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.main.RunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the display under Robolectric, its host here, and keeps it running for -Dseconds=N
 * (default 60), printing the call table and the content shown when they change and each toast
 * and dialog shown. -Dstorage=DIR is the device's storage (default: a new temp folder), so the
 * display plays what DIR/Download holds.
 * Not a test: run it with -Dtest=DisplayLauncher (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayLauncher
{
    @Test
    public void run() throws Exception
    {
        long seconds = Long.getLong("seconds", 60);
        if (System.getProperty("storage") != null)
            Host.storageRoot = Paths.get(System.getProperty("storage")).toAbsolutePath();
        Host.prepare(true);
        RunActivity activity = Host.startDisplay();
        System.out.println("Display running for " + seconds + " s; calls go to 127.0.0.1:" + ConstClass._PORT
                + "; storage " + Host.storageRoot);
        String table = "";
        String content = "";
        int toasts = 0;
        int dialogs = 0;
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end)
        {
            Host.turn(100);
            String now = String.join(" | ", Host.table(activity));
            if (!now.equals(table))
                System.out.println("table: " + (table = now));
            String playing = shownContent(activity);
            if (!playing.equals(content))
                System.out.println("content: " + (content = playing));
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

    /** The playlist item on screen: the one before playIndex, once an image or a video is shown. */
    private static String shownContent(RunActivity activity)
    {
        int size = activity.playList.size();
        boolean started = activity.findViewById(R.id.ivPlayImage).getBackground() != null
                || activity.videoView.getVisibility() == View.VISIBLE;
        return started && size > 0 ? activity.playList.get((activity.playIndex + size - 1) % size) : "";
    }
}
