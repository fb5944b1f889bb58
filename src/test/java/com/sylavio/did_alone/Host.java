package com.sylavio.did_alone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.main.RunActivity;
import com.sylavio.did_alone.serial.SerialService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import licenceserver.RefusingLicenceServer;

/**
 * Android's part in starting the display, as a device does it, for the tests and the launcher.
 */
public final class Host
{
    public static RefusingLicenceServer licence;
    /** The device's external storage, one folder for all its users; the launcher may set it first. */
    public static Path storageRoot;

    /**
     * Points the licence check at the refusing stand-in, gives the display its external storage
     * with Download/ and Pictures/, grants storage when asked and registers SerialService's binder.
     */
    public static void prepare(boolean storage) throws IOException
    {
        if (licence == null)
            licence = new RefusingLicenceServer();
        ConstClass._WCF_SERVER = licence.getUrl();
        if (storageRoot == null)
            storageRoot = RuntimeEnvironment.getTempDirectory().create("storage");
        ShadowEnvironment.setExternalStorageDirectory(storageRoot);
        ShadowEnvironment.setExternalStoragePublicDirectory(storageRoot);
        Files.createDirectories(storageRoot.resolve("Download"));
        Files.createDirectories(storageRoot.resolve("Pictures"));
        Application app = RuntimeEnvironment.getApplication();
        if (storage)
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SerialService service = Robolectric.setupService(SerialService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerialService.class),
                service.onBind(new Intent(app, SerialService.class)));
    }

    public static RunActivity startDisplay()
    {
        RunActivity activity = Robolectric.buildActivity(RunActivity.class).setup().get();
        turn(0);
        return activity;
    }

    /** Lets ms pass, in real time for the timers' threads and on the main looper's clock. */
    public static void turn(long ms)
    {
        long end = System.currentTimeMillis() + ms;
        do
        {
            long step = Math.min(50, Math.max(0, end - System.currentTimeMillis()));
            sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        } while (System.currentTimeMillis() < end);
    }

    /** Turns the looper until the condition holds, for at most ms. */
    public static boolean waitFor(BooleanSupplier condition, long ms)
    {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                return false;
            turn(20);
        }
        return true;
    }

    /** The call table's texts, slot 0 first. */
    public static List<String> table(RunActivity activity)
    {
        List<String> texts = new ArrayList<>();
        for (TextView view : slots(activity))
            texts.add(view.getText().toString());
        return texts;
    }

    public static TextView slot(RunActivity activity, int index)
    {
        return slots(activity).get(index);
    }

    private static List<TextView> slots(RunActivity activity)
    {
        List<TextView> views = new ArrayList<>();
        collectViews(activity.findViewById(R.id.tlCallDisp2_1), views);
        return views;
    }

    private static void collectViews(View view, List<TextView> views)
    {
        if (view instanceof TextView)
            views.add((TextView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectViews(((ViewGroup) view).getChildAt(i), views);
    }

    public static String toastText(Toast toast)
    {
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Sends one call to the display's server as a counter does: one JSON object, then closes. */
    public static void sendCall(String json) throws IOException
    {
        try (Socket socket = new Socket("127.0.0.1", ConstClass._PORT))
        {
            OutputStream out = socket.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            socket.shutdownOutput();
        }
    }

    /** An address on this machine where nothing listens. */
    public static String closedUrl() throws IOException
    {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0))
        {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api";
        }
    }

    public static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
