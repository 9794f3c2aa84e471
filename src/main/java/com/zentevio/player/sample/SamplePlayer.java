/*
 * Wraps one Android MediaPlayer to play the sample URL of a single track. It tracks MediaPlayer's
 * lifecycle in MediaPlayerState, because MediaPlayer throws IllegalStateException on calls made in
 * the wrong state. setTrack resets the player and sets the data source; play either starts a ready
 * player or prepares it with a request to start in onPrepared. Playing first pauses the player
 * from DependenciesManager and requests audio focus, and focus changes go to a
 * SampleAudioFocusHandler. On completion a RepeatHandler decides whether to start again; otherwise
 * focus is abandoned and the listener is told.
 */
package com.zentevio.player.sample;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Track;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.IOException;

public class SamplePlayer implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * This is null after clear(), so the other methods read it through getMediaPlayer, which
     * recreates it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Updated only after the matching MediaPlayer call succeeds or its callback arrives, so it is
     * the guard for which calls are legal.
     */
    private MediaPlayerState currentState = MediaPlayerState.IDLE;

    private SamplePlayerListener listener = SamplePlayerListener.EMPTY;

    private Track track;

    /**
     * Set by prepare and read in onPrepared to decide whether to start straight away.
     */
    private boolean shouldStartOnPrepared;
    private RepeatHandler repeatHandler = new RepeatHandler();
    private final SampleAudioFocusHandler sampleAudioFocusHandler = new SampleAudioFocusHandler(this);
    /**
     * Kept from the last focus request so stop, clear and completion can abandon focus; it stays
     * null until play first asks for focus.
     */
    private AudioManager audioManager;

    public SamplePlayer() {
        initMediaPlayer();
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        // Setting the same track again keeps the player and its preparation unless the player was
        // cleared. A new track resets the player and the repeat count before its data source is set.
        if (track == null || (track.equals(this.track) && currentState != MediaPlayerState.END)) {
            return;
        }
        this.track = track;
        reset();
        setDataSource(this.track);
    }

    public void setNumOfTimesToPlayTrack(int numOfTimesToPlayTrack) {
        repeatHandler.setPlayCountLimit(numOfTimesToPlayTrack);
    }

    public void setListener(SamplePlayerListener listener) {
        this.listener = listener;
    }

    public int getCurrentPlaybackPosition() {
        return getMediaPlayer().getCurrentPosition();
    }

    public int getPlaybackDuration() {
        return getMediaPlayer().getDuration();
    }

    public boolean play(Context context) {
        // The player from DependenciesManager is paused first, before the checks below can fail.
        pauseTorrariaPlayer();
        // A missing track and refused focus both count as errors: the listener hears onError and
        // the MediaPlayer is not touched.
        if (track == null || !hasAudioFocus(context)) {
            listener.onError();
            return false;
        }
        if (canStartMediaPlayer()) {
            return start();
        } else {
            // A player in ERROR takes no prepare, so it is reset and given its data source again.
            if (currentState == MediaPlayerState.ERROR) {
                reset();
                setDataSource(track);
            }
            // A player already in PREPARING is not prepared twice; only its start-when-prepared
            // flag is set.
            return prepare(true);
        }
    }

    private boolean hasAudioFocus(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each play asks again for lasting music-stream focus, with this object as the listener
        // for focus changes.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    private boolean canStartMediaPlayer() {
        return currentState == MediaPlayerState.PREPARED
                || currentState == MediaPlayerState.PAUSED
                || currentState == MediaPlayerState.PLAYBACK_COMPLETED
                || currentState == MediaPlayerState.STARTED;
    }

    boolean start() {
        try {
            // Read before start(), because the state becomes STARTED right after it.
            boolean resuming = currentState == MediaPlayerState.PAUSED;
            getMediaPlayer().start();
            currentState = MediaPlayerState.STARTED;
            // Every start counts toward the repeat limit, except resuming after a pause.
            if (!resuming) {
                repeatHandler.increasePlayCount();
            }
            listener.onPlaybackStarted(track);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isPlaying() {
        // This asks MediaPlayer directly rather than currentState.
        return getMediaPlayer().isPlaying();
    }

    public boolean isPaused() {
        return currentState == MediaPlayerState.PAUSED;
    }

    void setVolume(float volume) {
        getMediaPlayer().setVolume(volume, volume);
    }

    public boolean pause() {
        try {
            getMediaPlayer().pause();
            currentState = MediaPlayerState.PAUSED;
            listener.onPlaybackPaused(track);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean stop() {
        try {
            getMediaPlayer().stop();
            currentState = MediaPlayerState.STOPPED;
            // Stopping gives up audio focus, while pause keeps it so a paused sample can be
            // resumed by a focus gain.
            abandonAudioFocus();
            listener.onPlaybackStopped(track);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void clear() {
        abandonAudioFocus();
        // A released MediaPlayer cannot be reused, so the field is dropped and END is recorded;
        // setTrack treats END as a reason to load even the same track again.
        getMediaPlayer().release();
        mediaPlayer = null;
        currentState = MediaPlayerState.END;
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // All three callbacks point at this object, so every state change arrives through
        // onPrepared, onCompletion and onError here.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        return mediaPlayer;
    }

    private boolean setDataSource(Track track) {
        // Without a sample URL the state stays IDLE from the reset, and a later prepareAsync
        // throws and prepare returns false.
        if (track == null || track.getSampleUrl() == null) {
            return false;
        }
        try {
            getMediaPlayer().setDataSource(track.getSampleUrl());
            currentState = MediaPlayerState.INITIALIZED;
            return true;
        } catch (IllegalStateException | IOException e) {
            return false;
        }
    }

    boolean prepare(boolean playOnPrepared) {
        // While a prepare is running, a second call only updates whether to start when it
        // finishes, since calling prepareAsync again would throw.
        if (currentState == MediaPlayerState.PREPARING) {
            shouldStartOnPrepared = playOnPrepared;
            return true;
        }

        try {
            getMediaPlayer().prepareAsync();
            currentState = MediaPlayerState.PREPARING;
            shouldStartOnPrepared = playOnPrepared;
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void reset() {
        // Clearing the repeat count here makes each new track count its plays from zero.
        getMediaPlayer().reset();
        currentState = MediaPlayerState.IDLE;
        repeatHandler.reset();
    }

    private void pauseTorrariaPlayer() {
        DependenciesManager.get().getPlayer().pause();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        sampleAudioFocusHandler.onAudioFocusChange(focusChange);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        currentState = MediaPlayerState.PREPARED;

        if (shouldStartOnPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        currentState = MediaPlayerState.PLAYBACK_COMPLETED;
        // A restart from PLAYBACK_COMPLETED counts as a new play, since the state is not PAUSED.
        // Example with limit 2: the first start makes the count 1, and 1 < 2 restarts it, making
        // the count 2; at the next completion 2 < 2 fails and the listener hears
        // onPlaybackCompleted.
        if (repeatHandler.shouldRepeat()) {
            start();
        } else {
            abandonAudioFocus();
            listener.onPlaybackCompleted(track);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        currentState = MediaPlayerState.ERROR;
        listener.onError();
        // Returning true keeps MediaPlayer from going on to call onCompletion, so the ERROR
        // state stays.
        return true;
    }

    /**
     * These match MediaPlayer's lifecycle states; END follows clear() and ERROR follows onError.
     */
    private enum MediaPlayerState {
        IDLE,
        INITIALIZED, PREPARING, PREPARED,
        STARTED,
        PAUSED,
        PLAYBACK_COMPLETED,
        STOPPED,
        END,
        ERROR
    }
}
