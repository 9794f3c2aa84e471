// Stand-in for Google Cast (Google Play services, not served by Maven Central): no receiver is ever
// found, so no session starts; the members the app calls keep their state locally.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The media channel of a session. With no receiver behind it, it keeps the loaded media, the
 * player state (1 idle, 2 playing, 3 paused) and the position, and tells its listeners of each
 * change.
 */
public class RemoteMediaClient {

    /**
     * Plays nothing: load, play, pause and stop only change playerState and call onStatusUpdated,
     * and only seek reaches progress listeners.
     */
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = PLAYER_STATE_IDLE;
    private int idleReason;
    private long position;
    private double volume = 1.0;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * periodMs is ignored, so progress listeners get no timed updates.
     */
    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        return progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    private void setState(int state) {
        playerState = state;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStatusUpdated();
        }
    }

    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        this.mediaInfo = mediaInfo;
        position = options.getPlayPosition();
        idleReason = 0;
        setState(options.getAutoplay() ? PLAYER_STATE_PLAYING : PLAYER_STATE_PAUSED);
    }

    public boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public void stop() {
        mediaInfo = null;
        position = 0;
        setState(PLAYER_STATE_IDLE);
    }

    public void play() {
        if (mediaInfo != null) {
            setState(PLAYER_STATE_PLAYING);
        }
    }

    public void pause() {
        if (mediaInfo != null) {
            setState(PLAYER_STATE_PAUSED);
        }
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * resumeState is ignored, so the player state stays as it was.
     */
    public void seek(long positionMs, int resumeState) {
        position = positionMs;
        for (ProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onProgressUpdated(position, getStreamDuration());
        }
    }

    /**
     * Always 0 here, unlike the SDK, which reports the loaded media's duration.
     */
    public long getStreamDuration() {
        return 0;
    }

    public long getApproximateStreamPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playerState == PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == PLAYER_STATE_PAUSED;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public void setStreamVolume(double volume) {
        this.volume = volume;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
