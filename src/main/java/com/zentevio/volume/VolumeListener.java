/*
 * Polls the music stream's level every 250 ms on the main looper. register primes lastLevel with
 * the current level and starts the loop. Each check reports only a level that differs from the
 * last one seen, and unregister removes the pending check.
 */
package com.zentevio.volume;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Hears the music volume change while registered: it reads the level a few times a second and
 * reports each new level.
 */
public abstract class VolumeListener {

    private static final long CHECK_INTERVAL_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioManager audioManager;
    /**
     * -1 marks that no level has been read; getStreamVolume gives zero or more, so the first check
     * after -1 reports whatever level it reads.
     */
    private int lastLevel = -1;
    private boolean registered;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!registered || audioManager == null) return;
            int level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (level != lastLevel) {
                lastLevel = level;
                onVolumeChanged(level);
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
        lastLevel = audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void register() {
        // A second register would post a second loop and double the checks.
        if (registered) return;
        registered = true;
        if (audioManager != null) {
            lastLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    public void unregister() {
        registered = false;
        handler.removeCallbacks(check);
    }

    protected abstract void onVolumeChanged(int volumeLevel);
}
