/*
 * Plays a key-click sound on D-pad navigation presses through one shared instance. handleKeyEvent
 * passes only ACTION_DOWN events of up, down, left, right and center to playSound. playSound
 * rebuilds the SoundPool on every call and starts playback from the load-complete callback,
 * because playback can only start once loading has finished.
 */
package com.priritro.appstore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.KeyEvent;

import com.priritro.appstore.R;

public class KeySoundPlayer {

    /**
     * Eagerly created, and the only instance reachable through getInstance, since the class
     * declares no other constructor.
     */
    private static KeySoundPlayer instance = new KeySoundPlayer();

    public static KeySoundPlayer getInstance() {
        return instance;
    }

    private SoundPool soundPool;

    public void handleKeyEvent(Context context, KeyEvent event, int keyCode) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            getInstance().playSound(context);
        }
    }

    @SuppressLint("NewApi")
    public void playSound(Context context) {
        if (soundPool != null) {
            // Each press releases the previous pool before a new one is built, so only one pool is
            // alive and the sound is decoded again every time.
            soundPool.release();
        }
        // SoundPool.Builder needs Lollipop or later; older devices use the constructor with up to
        // 5 streams on the alarm stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_ALARM, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at full left and right volume, priority 0, no loop and normal rate.
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
        });
        soundPool.load(context, R.raw.sound, 1);
    }
}
