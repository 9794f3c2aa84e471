/*
 * Passes the playback service's player commands to one ExoPlayerWrapper, as a Handler on the
 * looper it is given. Its only message is MESSAGE_POLL_STATE, which makes the wrapper refresh its
 * kept state. The command methods call the wrapper directly, so callers run them on whatever
 * thread they are on. shutdown ends the handler's use of the looper.
 */
package com.torraria.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the playback service's player commands on the service's player thread.
 */
class PlaybackHandler extends Handler {

    /**
     * The state poll: refreshes the player's kept position and duration; the service posts it after a stop.
     */
    static final int MESSAGE_POLL_STATE = 3741;

    private final TorrariaPlaybackService service;
    private final ExoPlayerWrapper player;

    PlaybackHandler(Looper looper, TorrariaPlaybackService service) {
        super(looper);
        this.service = service;
        ExoPlayerWrapper wrapper = service.exoPlayerWrapper;
        // Reuses the service's wrapper when it has one; otherwise a new wrapper is made and given
        // this handler's looper.
        this.player = wrapper != null ? wrapper : new ExoPlayerWrapper(service.getApplicationContext(), looper);
    }

    ExoPlayerWrapper getPlayer() {
        return player;
    }

    void play(final TorrariaTrackParcel track, final int playFromMilli, final boolean alarmVolume) {
        player.play(track, playFromMilli, alarmVolume);
    }

    void stop() {
        player.stop();
    }

    void togglePause() {
        player.togglePause();
    }

    void seek(int positionMilli) {
        player.seek(positionMilli);
    }

    void applyCurrentEarprintProfile() {
        player.setEarprintProfileApplied(true);
    }

    void clearAppliedEarprintProfile() {
        player.setEarprintProfileApplied(false);
    }

    void setEvenProcessingEnabled(boolean enabled) {
        player.setEvenProcessingEnabled(enabled);
    }

    void resetEvenProcessing() {
        // Turns off even processing first, then removes the applied earprint profile.
        player.setEvenProcessingEnabled(false);
        player.setEarprintProfileApplied(false);
    }

    void shutdown() {
        // A null token removes every pending callback and message, so a queued state poll can't
        // run after shutdown; quitSafely then stops the loop.
        removeCallbacksAndMessages(null);
        getLooper().quitSafely();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored.
        if (msg.what == MESSAGE_POLL_STATE) {
            player.refresh();
        }
    }
}
