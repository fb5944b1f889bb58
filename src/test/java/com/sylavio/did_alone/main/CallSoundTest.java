/*
 * Tests the call sounds under Robolectric. callWithMelody stores melodyType in the SETTING
 * preferences and starts the display through Host. It reaches the private SoundPool of the
 * activity's Sound by reflection, completes the chime's load and waits for nosound. It then sends
 * a NUMBER call over the socket and waits for the last expected sound. played collects every R.raw
 * resource the shadow pool played. A separate test mocks SoundPool construction to check that
 * pausing a loop pauses the stream id that play returned.
 */
package com.sylavio.did_alone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;

import com.sylavio.did_alone.Host;
import com.sylavio.did_alone.ble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

/** A call plays the chime, and with melodyType 1 the number's digits, "bun" and "guest"; a loop pauses. */
@RunWith(RobolectricTestRunner.class)
public class CallSoundTest
{
    /** Starts the display, lets the sounds finish loading, and sends the call. */
    private static ShadowSoundPool callWithMelody(int melodyType, String number) throws Exception
    {
        // Written before startDisplay so that the display starts with this melodyType.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
                .putInt("melodyType", melodyType).commit();
        Host.prepare(true);
        RunActivity activity = Host.startDisplay();
        Field pool = Sound.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(activity.sound));
        // The shadow pool reports no load on its own, so the chime's load is completed here before
        // the call is sent.
        sounds.notifyResourceLoaded(R.raw.dingdong, true);
        assertTrue(Host.waitFor(() -> activity.nosound != null, 5000));

        Host.sendCall("{\"DATA_TYPE\":\"NUMBER\",\"CALL_ORDER_NO\":\"" + number + "\"}");
        // guest ends the spoken sequence, and with melodyType 0 the chime alone ends the wait; the
        // extra 500 ms lets any later sound play so the set check can catch it.
        assertTrue(Host.waitFor(() -> sounds.wasResourcePlayed(R.raw.guest) || melodyType == 0 && sounds.wasResourcePlayed(R.raw.dingdong), 10000));
        Host.turn(500);
        return sounds;
    }

    private static Set<String> played(ShadowSoundPool sounds) throws Exception
    {
        Set<String> names = new TreeSet<>();
        // Scans every R.raw field by reflection, so any unexpected sound that played also appears
        // in the set.
        for (Field raw : R.raw.class.getFields())
            if (sounds.wasResourcePlayed(raw.getInt(null)))
                names.add(raw.getName());
        return names;
    }

    @Test
    public void melodyOneSpeaksTheNumberSkippingZeroDigits() throws Exception
    {
        ShadowSoundPool sounds = callWithMelody(1, "102");
        // For 102, the hundreds digit gives no100, the zero tens digit plays nothing, and the
        // units digit gives no2; then bun and guest follow the chime.
        assertEquals(new TreeSet<>(Set.of("dingdong", "no100", "no2", "bun", "guest")), played(sounds));
    }

    @Test
    public void pausingALoopPausesTheStreamThatPlayStarted()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every SoundPool built inside this block is a mock whose play returns stream id 77.
        try (MockedConstruction<SoundPool> pools = Mockito.mockConstruction(SoundPool.class,
                (pool, context) -> when(pool.play(anyInt(), anyFloat(), anyFloat(), anyInt(), anyInt(), anyFloat())).thenReturn(77)))
        {
            NoSound silence = new NoSound(activity);
            Sound sound = new Sound(activity);
            // Fires each mock pool's load listener with sample 1 and status 0, so both objects
            // count their sound as loaded before playLoop.
            for (SoundPool pool : pools.constructed())
            {
                ArgumentCaptor<SoundPool.OnLoadCompleteListener> loaded = ArgumentCaptor.forClass(SoundPool.OnLoadCompleteListener.class);
                verify(pool).setOnLoadCompleteListener(loaded.capture());
                loaded.getValue().onLoadComplete(pool, 1, 0);
            }
            silence.playLoop();
            silence.pauseSound();
            sound.playLoop();
            sound.pauseSound();
            for (SoundPool pool : pools.constructed())
                verify(pool).pause(77);
        }
    }

    @Test
    public void melodyZeroPlaysTheChimeOnly() throws Exception
    {
        ShadowSoundPool sounds = callWithMelody(0, "12");
        // Type 0 plays the chime and no digits.
        assertEquals(Set.of("dingdong"), played(sounds));
    }
}
