/*
 * Loads three melody clips and a set of spoken number clips into one SoundPool, then plays a
 * looping chime, a call number spoken by place value, or a melody repeated a stored number of
 * times. Playback volume is fixed once in the constructor from the music stream's level at that
 * moment. Every play method needs the loaded flag, which the load listener sets on the first
 * completed load callback, whatever its sample or status. The two-argument playSound records a
 * melody, number and stream id for each play so the stopSound methods can later stop them by key
 * or all together.
 */
package com.sylavio.did_alone.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylavio.did_alone.ble.R;

import java.util.ArrayList;
import java.util.List;

public class Sound extends Activity {

    /**
     * Stream id from the last playLoop or playSound(int) call; pauseSound pauses only this stream.
     */
    private int streamId;
    /**
     * The constructor fills only indices 0 to 2, one for each melody clip in rawMelody order.
     */
    private int[] soundID = new int[15];
    /**
     * Indexed by digit value 1 to 9 for the units place; index 0 holds a clip that is never
     * played, because a zero digit is skipped.
     */
    private int[] soundID_X = new int[10];
    /**
     * Tens-place clips by digit, so index 3 is the clip for thirty; index 0 is skipped in the same
     * way.
     */
    private int[] soundID_XX = new int[10];
    private int[] soundID_XXX = new int[10];
    private int[] soundID_XXXX = new int[10];
    private SoundPool soundPool;
    private static final String TAG = "TAG";

    //볼륨조절 선언
    AudioManager audioManager;
    /**
     * volume is the ratio actVolume / maxVolume, in the range 0 to 1; for example 6 of 15 gives
     * 0.4 for both channels.
     */
    float actVolume, maxVolume, volume;

    /**
     * Used as the SoundPool loop count minus one: a stored 3 gives loop 2, so the clip plays three
     * times, while the default 0 gives -1, which loops until stopped.
     */
    int getSoundRepeatNumber;   // 번호 호출 몇번

    //사운드풀 생성자
    public Sound(Activity context) {
        this.context=context;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences appData=context.getSharedPreferences("SETTING",0);
        getSoundRepeatNumber = appData.getInt("SOUND_REPEAT_NUMBER",0);
        // The order here sets soundID indices: 0 for dingdong, 1 for bun, 2 for guest.
        int[] rawMelody = {R.raw.dingdong, R.raw.bun, R.raw.guest};
        int[] rawX = {R.raw.no1, R.raw.no1, R.raw.no2, R.raw.no3, R.raw.no4, R.raw.no5, R.raw.no6, R.raw.no7, R.raw.no8, R.raw.no9};
        int[] rawXX = {R.raw.no1, R.raw.no10, R.raw.no20, R.raw.no30, R.raw.no40, R.raw.no50, R.raw.no60, R.raw.no70, R.raw.no80, R.raw.no90};
        int[] rawXXX = {R.raw.no1, R.raw.no100, R.raw.no200, R.raw.no300, R.raw.no400, R.raw.no500, R.raw.no600, R.raw.no700, R.raw.no800, R.raw.no900};
        int[] rawXXXX = {R.raw.no1, R.raw.no1000, R.raw.no2000, R.raw.no3000, R.raw.no4000, R.raw.no5000, R.raw.no6000, R.raw.no7000, R.raw.no8000, R.raw.no9000};
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = actVolume / maxVolume;
        // The hardware volume keys adjust the music stream while this activity is in front.
        context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // At most 10 streams play at the same time.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        // load returns a sample id at once and decodes in the background, so a play call made
        // before loading finishes has no effect.
        for (int cnt1 = 0; cnt1 < rawX.length; cnt1++) {
            soundID_X[cnt1] = soundPool.load(context, rawX[cnt1], 0);
        }

        for (int cnt1 = 0; cnt1 < rawXX.length; cnt1++) {
            soundID_XX[cnt1] = soundPool.load(context, rawXX[cnt1], 0);
        }
        for (int cnt1 = 0; cnt1 < rawXXX.length; cnt1++) {
            soundID_XXX[cnt1] = soundPool.load(context, rawXXX[cnt1], 0);
        }
        for (int cnt1 = 0; cnt1 < rawXXXX.length; cnt1++) {
            soundID_XXXX[cnt1] = soundPool.load(context, rawXXXX[cnt1], 0);
        }

        for (int cnt1 = 0; cnt1 < rawMelody.length; cnt1++) {
            soundID[cnt1] = soundPool.load(context, rawMelody[cnt1], 0);
        }
    }

    //재생 여부, 로딩 완료 여부
    boolean plays = false, loaded = false;
    Context context;

    public void playLoop() {
        // The plays check keeps a second loop from starting on top of one that is already running.
        if (loaded && !plays) {
            // A loop value of -1 repeats the first melody until the stream is paused or stopped.
            streamId = soundPool.play(soundID[0], volume, volume, 1, -1, 1f);
            plays = true;
        }
    }

    public void pauseSound() {
        if(plays){
            soundPool.pause(streamId);
            plays = false;
        }
    }

    public void playSound(int numberMelody) {
        if (loaded) {

            // The numberMelody argument does not pick the clip; it always plays the first melody
            // once.
            streamId = soundPool.play(soundID[0], volume, volume, 1, 0, 1f);
            plays = true;
        }
    }

    /**
     * Speaks a number of one to four digits on the calling thread, sleeping between clips so they
     * don't overlap. For example "1203" plays the thousands clip at index 1, the hundreds clip at
     * index 2, skips the zero tens and plays units 3. Strings of any other length get only the
     * opening chime and the two closing clips. The string must contain only ASCII digits, because
     * each digit is used directly as an array index.
     */
    public void playSound(String numberVoice) {
        if (loaded) {
            int numberVoiceLength = numberVoice.length();
            int[] digits = new int[numberVoiceLength];
            for (int cnt1=0; cnt1 < numberVoiceLength; cnt1++) {
                // Subtracting '0' turns a digit character into its value; for example '7' becomes
                // 7.
                digits[cnt1] = numberVoice.charAt(cnt1) - '0';
            }
            try {
                soundPool.play(soundID[0], volume, volume, 1, 0, 1f);
                // An 800 ms pause lets the chime play before the first digit starts.
                Thread.sleep(500 + 300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A lone "0" speaks nothing but still waits 600 ms.
            if (digits.length == 1) {
                try {
                    if (digits[0] == 0) {
                        //자리값이 0이면 건너뜀
                    } else{
                        soundPool.play(soundID_X[digits[0]], volume, volume, 1, 0, 1f);
                    }
                    Thread.sleep(300*2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (digits.length == 2){
                try {
                        if (digits[0] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_XX[digits[0]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                        if (digits[1] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_X[digits[1]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }else if (digits.length == 3){
                try {
                        if (digits[0] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_XXX[digits[0]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                        if (digits[1] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_XX[digits[1]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                        if (digits[2] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_X[digits[2]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }else if (digits.length == 4){
                try {
                        if (digits[0] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_XXXX[digits[0]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                        if (digits[1] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_XXX[digits[1]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                        if (digits[2] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_XX[digits[2]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                        if (digits[3] == 0) {
                            //자리값이 0이면 건너뜀
                        } else {
                            soundPool.play(soundID_X[digits[3]], volume, volume, 1, 0, 1f);
                            Thread.sleep(300*2);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }
            // After the number, clip 1 and then clip 2 play with 500 ms after each one.
            try {
                soundPool.play(soundID[1], volume, volume, 1, 0, 1f);
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            soundPool.play(soundID[2], volume, volume, 1, 0, 1f);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            plays = true;
        }
    }
    //복수개 소리 재생
    List<String[]>playingIds = new ArrayList<String[]>();     // playId를 재생중(2차원 Array)
    /**
     * selMelody is 1-based, so "2" plays soundID[1], and the clip repeats according to
     * getSoundRepeatNumber. A selMelody that is not numeric or is out of range throws; the
     * exception is caught and its message is shown as a Toast.
     */
    public void playSound(String selMelody, String numberVoice) {
        if (loaded) {
            //소리 연주
            try {
                String[] doPlay = new String[3];
                doPlay[0] = selMelody;
                doPlay[1] = numberVoice;
                doPlay[2] = String.valueOf(soundPool.play(soundID[Integer.parseInt(selMelody) - 1], volume, volume, 1, getSoundRepeatNumber-1, 1f));
                //ArrayList.add(): ArrayList 뒤에 끼워넣음
                playingIds.add(doPlay);
                Log.e(TAG, "Add: selMelody=" + doPlay[0] + " / letter=" + doPlay[1] + " / playId=" + doPlay[2]);
                plays = true;
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //soundPool 일정 파라미터값 찾아서 다시 돌러온 stopId를 이용하여 연주 Stop시키기
    public void stopSound(String selMelody, String numberVoice) {
        // Stops every entry whose melody and number both match, but leaves the entries in the
        // list.
        for(String[] doStop : playingIds) {
            if(TextUtils.equals(doStop[0], selMelody) && TextUtils.equals(doStop[1], numberVoice)){
                soundPool.stop(Integer.parseInt(doStop[2]));
            }
        }
    }

    //stopSound.soundPool.stop(stopId)를 이용하여 연주 Stop시키기
    public void stopSound() {
        // Does nothing unless plays is set; otherwise it stops every recorded stream and empties
        // the list.
        if(plays){
            for(String[] doStop : playingIds){
                soundPool.stop(Integer.parseInt(doStop[2]));
            }
            playingIds.clear();
            plays = false;
        }
    }

    public void release() {
        // After release the pool can't play again, so this instance must not be used further.
        soundPool.release();
    }
}
