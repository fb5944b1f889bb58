/*
 * Checks image playback from RunActivity.APP_DIRECTORY. Each test writes three PNGs whose widths
 * identify them, sets IMAGE_INTERVAL_TIME to 2, and starts the display with or without storage
 * permission. A view's bitmap background width then tells which file is shown, and the playlist is
 * read straight from the activity.
 */
package com.sylavio.did_alone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sylavio.did_alone.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Images in Download/ play in name order; STORE_IMAGE becomes the top image. */
@RunWith(RobolectricTestRunner.class)
public class ContentPlaybackTest
{
    /** A solid image whose width tells it apart. */
    private static void image(String name, int width) throws Exception
    {
        // Created if absent so that ImageIO has a folder to write into.
        File folder = new File(RunActivity.APP_DIRECTORY);
        folder.mkdirs();
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", new File(folder, name));
    }

    private static int width(View view)
    {
        Drawable background = view.getBackground();
        // A result of 0 means there is no bitmap background, which the no-permission case expects.
        return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap().getWidth() : 0;
    }

    private static RunActivity startWith(boolean storage) throws Exception
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
                .putInt("IMAGE_INTERVAL_TIME", 2).commit();
        // b.png is written before a.png, so name order, not write order, must decide the playlist.
        image("b.png", 5);
        image("a.png", 3);
        // This file is kept out of playList and goes to ivTopImage instead.
        image("STORE_IMAGE.PNG", 7);
        Host.prepare(storage);
        return Host.startDisplay();
    }

    @Test
    public void imagesPlayInNameOrderAndTheStoreImageIsOnTop() throws Exception
    {
        // Taken before start so the elapsed-time check covers the whole run.
        long start = System.currentTimeMillis();
        RunActivity activity = startWith(true);
        assertEquals(Arrays.asList("a.png", "b.png"), activity.playList);
        assertEquals(7, width(activity.ivTopImage));

        assertTrue(Host.waitFor(() -> width(activity.ivPlayImage) == 3, 5000));
        assertTrue(Host.waitFor(() -> width(activity.ivPlayImage) == 5, 8000));
        // The switch from a to b must not come at once: more than 1500 ms has passed since start.
        assertTrue(System.currentTimeMillis() - start > 1500);
        // After the last image the playlist wraps back to a.png.
        assertTrue(Host.waitFor(() -> width(activity.ivPlayImage) == 3, 8000));
    }

    @Test
    public void withoutStoragePermissionNothingPlays() throws Exception
    {
        RunActivity activity = startWith(false);
        Host.turn(1500);
        // Without permission no file is listed and no image is shown, even after time passes.
        assertEquals(Collections.emptyList(), activity.playList);
        assertEquals(0, width(activity.ivPlayImage));
    }
}
