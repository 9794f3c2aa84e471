/*
 * Wraps one lazily created Android MediaPlayer and tracks its lifecycle by hand in currentState,
 * so play() can choose between starting at once and preparing asynchronously first. A caller sets
 * a source with setDataSource, which resets the player and the repeat count, and then calls play.
 * If the player is not prepared yet, play requests prepareAsync, and onPrepared starts playback
 * when preparation finishes. The object is its own prepared, completion and error listener, so
 * those callbacks update the same state, and onCompletion restarts playback while repeatHandler
 * allows it.
 */
package com.zentevio.player.light;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zentevio.player.sample.RepeatHandler;

public class LightPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Created lazily by getMediaPlayer and set back to null by clear, so most methods reach it
     * through getMediaPlayer. start() reads the field directly, which works because start only
     * runs in states reached after a player was built.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by prepareAndStart so that onPrepared knows to begin playback once the asynchronous
     * prepare finishes.
     */
    private boolean shouldStartOnPrepared;
    /**
     * MediaPlayer has no state getter, so this copy is kept in step by every control call and
     * listener callback below, and play() reads it to decide whether a prepare is needed.
     */
    private MediaPlayerState currentState = MediaPlayerState.IDLE;
    private RepeatHandler repeatHandler = new RepeatHandler();
    private final int streamType;

    private enum MediaPlayerState {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        PLAYBACK_COMPLETED,
        STOPPED,
        END,
        ERROR
    }

    public enum RepeatMode {
        /**
         * The int is passed unchanged to repeatHandler.setPlayCountLimit.
         */
        Infinite(-1), NoRepeat(0);
        private final int repeatCount;

        RepeatMode(final int repeatCount) {
            this.repeatCount = repeatCount;
        }
    }

    public LightPlayer(int streamType) {
        this.streamType = streamType;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        repeatHandler.setPlayCountLimit(repeatMode.repeatCount);
    }

    /**
     * In a startable state this returns the result of start(). Otherwise it only requests an async
     * prepare, so true then means that preparation was requested, not that audio is playing.
     */
    public boolean play() {
        if (canStartMediaPlayer()) {
            return start();
        } else {
            return prepareAndStart();
        }
    }

    private boolean canStartMediaPlayer() {
        return currentState == MediaPlayerState.PREPARED
                || currentState == MediaPlayerState.PAUSED
                || currentState == MediaPlayerState.PLAYBACK_COMPLETED
                || currentState == MediaPlayerState.STARTED;
    }

    /**
     * Each successful start increases the play count kept by repeatHandler, including restarts
     * from onPrepared and onCompletion. If start throws, the state and the count stay as they were
     * and false is returned.
     */
    private boolean start() {
        try {
            mediaPlayer.start();
            currentState = MediaPlayerState.STARTED;
            repeatHandler.increasePlayCount();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Like setVolume, this goes through getMediaPlayer, so calling it before any source is set or
     * after clear builds a new idle player.
     */
    public boolean isPlaying() {
        return getMediaPlayer().isPlaying();
    }

    void setVolume(float volume) {
        getMediaPlayer().setVolume(volume, volume);
    }

    public boolean pause() {
        try {
            getMediaPlayer().pause();
            currentState = MediaPlayerState.PAUSED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean stop() {
        try {
            getMediaPlayer().stop();
            currentState = MediaPlayerState.STOPPED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Releases the native player and marks the state END, so the next play() does not call start.
     * The next getMediaPlayer call builds a fresh player, which needs setDataSource again before
     * play can prepare it.
     */
    public void clear() {
        getMediaPlayer().release();
        mediaPlayer = null;
        currentState = MediaPlayerState.END;
    }

    /**
     * Registers this object as the prepared, completion and error listener, so every callback from
     * each new player reaches the state updates in this class.
     */
    private MediaPlayer createMediaPlayer(int audioStreamType) {
        final MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(audioStreamType);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        return player;
    }

    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer(streamType);
        }
        return mediaPlayer;
    }

    /**
     * A null uri is rejected before the player is touched. The reset comes first because
     * MediaPlayer accepts setDataSource only in its idle state, and it also restarts the repeat
     * count for the new source.
     */
    public boolean setDataSource(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            reset();
            getMediaPlayer().setDataSource(context, uri);
            currentState = MediaPlayerState.INITIALIZED;
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    private boolean prepareAndStart() {
        // A second play() during preparation must not call prepareAsync again, which MediaPlayer
        // rejects while it is preparing, so only the start request is kept.
        if (currentState == MediaPlayerState.PREPARING) {
            shouldStartOnPrepared = true;
            return true;
        }
        try {
            getMediaPlayer().prepareAsync();
            currentState = MediaPlayerState.PREPARING;
            shouldStartOnPrepared = true;
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void reset() {
        getMediaPlayer().reset();
        currentState = MediaPlayerState.IDLE;
        repeatHandler.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        currentState = MediaPlayerState.PREPARED;
        if (shouldStartOnPrepared) {
            start();
        }
    }

    /**
     * When repeatHandler allows another play, playback restarts from the completed state, which
     * canStartMediaPlayer also accepts, and the play count goes up again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        currentState = MediaPlayerState.PLAYBACK_COMPLETED;
        if (repeatHandler.shouldRepeat()) {
            start();
        }
    }

    /**
     * Returning false tells MediaPlayer that the error was not handled, and the platform then
     * calls onCompletion. That sets PLAYBACK_COMPLETED and may restart playback through
     * repeatHandler.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        currentState = MediaPlayerState.ERROR;
        return false;
    }
}
