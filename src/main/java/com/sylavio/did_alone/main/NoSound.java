/*
 * Loops one raw sound resource through a SoundPool on the music stream, at the device's current
 * music volume ratio. Loading is asynchronous: the load listener sets loaded, and playLoop and
 * playSound do nothing until then. They also do nothing while a stream is already playing.
 * pauseSound pauses the current stream and clears plays, so the next play call starts a new
 * looping stream; release frees the pool.
 */
package com.sylavio.did_alone.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.sylavio.did_alone.ble.R;

import java.util.ArrayList;
import java.util.List;

public class NoSound {
    private static final String TAG = "TAG";
    private SoundPool soundPool;
    /**
     * Single-element array holding the sample id returned by load.
     */
    private int[] soundID = new int[1];

    boolean plays = false;
    boolean loaded = false;
    List<String[]> playingIds = new ArrayList<String[]>();
    Context context;
    private int streamId;
    int getSoundRepeatNumber;
    AudioManager audioManager;
    float actVolume; // 음악 스트림의 현재 볼륨
    float maxVolume; // 음악 스트림의 최대 볼륨값
    float volume;     // 현재 볼륨값 비율

    public NoSound(final Activity rcontext) {

        context = rcontext;

        SharedPreferences sf_setting = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);

        // 기존 설정된 값이 있으면 읽어서 설정한다.
        getSoundRepeatNumber = sf_setting.getInt("SOUND_REPEAT_NUMBER", 0);

        // 오디오 매니저 객체 생성
        audioManager = (AudioManager) rcontext.getSystemService(Context.AUDIO_SERVICE);

        // 음악 스트림 음량 가져오기
        actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Ratio between 0 and 1, used for both channels: for example, a current level of 5 out of
        // a maximum of 15 gives about 0.33.
        volume = actVolume/maxVolume;

        // 볼륨 컨트롤 타입 정해주기
        rcontext.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Allows up to 10 simultaneous streams on the music stream; the last argument is the
        // sample-rate converter quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool sound, int sampleId, int status) {
                loaded = true;
                Log.i("LOG_TEST", "loaded - onLoadComplete");
            }
        });


        soundID[0] = soundPool.load(rcontext, R.raw.none, 0);
    }

    public void playLoop() {
        if(loaded && !plays) {
            // A loop count of -1 repeats the sound until it is paused.
            streamId = soundPool.play(soundID[0], volume, volume, 1, -1, 1f);
            plays = true;
        }
    }

    public void pauseSound() {
        if(plays){
            // Pausing clears plays, so a later play call starts a new stream instead of resuming
            // this one.
            soundPool.pause(streamId);
            plays = false;
        }

    }

    public void playSound(final int id) {

        Log.i("LOG_TEST", "loaded - 1");

        if(loaded) {
            Log.i("LOG_TEST", "loaded - 2");
            if(!plays) {
                Log.i("LOG_TEST", "loaded - 3");
                // play(사운드 id, 왼쪽볼륨, 오른쪽볼륨, 우선순위, 반복회수, 속도(0.5~2.0))
                // 왼쪽/오른쪽 볼륨 : 0.0~1.0
                // 우선순위 (0이 최하)
                // 반복회수에 -1 을 지정하면 무한루프로 재생한다.
                streamId = soundPool.play(soundID[0], volume, volume, 1, -1, 1f);
                plays = true;
            }
        }
    }

    public void release() {
        soundPool.release();
    }
}
