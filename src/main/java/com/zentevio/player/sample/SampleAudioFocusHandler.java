/*
 * Turns Android audio focus changes into actions on one SamplePlayer. A permanent loss stops
 * playback, and a transient loss pauses it and records that. A duckable loss lowers the volume to
 * 0.35. Regaining focus resumes only a sample this handler paused, then restores full volume. The
 * flag is the only state, and it keeps a focus gain from resuming a pause the handler did not
 * make.
 */
package com.zentevio.player.sample;

import android.media.AudioManager;

public class SampleAudioFocusHandler {

    private static final float AUDIO_LEVEL_FULL = 1.0f;
    private static final float AUDIO_LEVEL_DUCK = 0.35f;

    private final SamplePlayer samplePlayer;

    private boolean isPausedBecauseOfAudioFocusLoss;

    public SampleAudioFocusHandler(SamplePlayer samplePlayer) {
        this.samplePlayer = samplePlayer;
    }

    public void onAudioFocusChange(int focusChange) {
        // Focus change values other than these four are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                onAudioFocusGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                onAudioFocusLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                onAudioFocusLossTransient();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                onAudioFocusLossTransientCanDuck();
                break;
        }
    }

    private void onAudioFocusLoss() {
        if (samplePlayer.isPlaying()) {
            samplePlayer.stop();
            // A stopped sample is never resumed on gain, so the flag is cleared.
            isPausedBecauseOfAudioFocusLoss = false;
        }
    }

    private void onAudioFocusLossTransient() {
        if (samplePlayer.isPlaying()) {
            samplePlayer.pause();
            isPausedBecauseOfAudioFocusLoss = true;
        }
    }

    private void onAudioFocusLossTransientCanDuck() {
        if (samplePlayer.isPlaying()) {
            duckVolume();
        }
    }

    private void onAudioFocusGain() {
        // Both the flag and the PAUSED state are required, so a sample that was stopped or
        // restarted since the focus loss is left alone.
        if (isPausedBecauseOfAudioFocusLoss && samplePlayer.isPaused()) {
            samplePlayer.start();
            isPausedBecauseOfAudioFocusLoss = false;
        }
        // Full volume is restored on every gain, which undoes a duck even when nothing was paused.
        setFullVolume();
    }

    private void duckVolume() {
        setVolume(AUDIO_LEVEL_DUCK);
    }

    private void setFullVolume() {
        setVolume(AUDIO_LEVEL_FULL);
    }

    private void setVolume(float volumeLevel) {
        samplePlayer.setVolume(volumeLevel);
    }
}
