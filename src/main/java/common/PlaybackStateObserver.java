/*
 * Relays the app player's state changes, track changes and errors to a single screen listener
 * through an inner PlayerEventListener. addListener stores the listener and attaches the inner one
 * to the player, and removeListener detaches it. toPlaybackState turns states into this class's
 * own constants, and idle or ended states also raise onPlaybackStopped.
 */
package common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.util.dependencies.DependenciesManager;

import errors.PlayerError;
import player.PlayerEventListener;

/**
 * Tells a screen what the app's player does: its state as a playback state code (3 while it
 * plays), a new current track, an error, a stop. A screen listens between resume and pause.
 */
public class PlaybackStateObserver {

    /**
     * The codes passed to Listener.onPlaybackStateChanged; this class has its own set, and only
     * toPlaybackState produces them.
     */
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_BUFFERING = 6;

    public interface Listener {
        void onPlaybackStateChanged(int playbackState);

        void onTrackChanged();

        void onPlaybackError();

        void onPlaybackStopped();
    }

    private final Context context;
    private Listener listener;

    private final PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onPlayerStateChanged(@NonNull PlayerState playerState) {
            if (listener == null) {
                return;
            }
            // The state code is reported before onPlaybackStopped, so on IDLE or ENDED the
            // listener first gets 1 and then the stop call.
            listener.onPlaybackStateChanged(toPlaybackState(playerState));
            if (playerState == PlayerState.IDLE || playerState == PlayerState.ENDED) {
                listener.onPlaybackStopped();
            }
        }

        @Override
        public void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean isNewTrack) {
            if (listener != null) {
                listener.onTrackChanged();
            }
        }

        @Override
        public void onPlayerError(@NonNull PlayerError playerError) {
            if (listener != null) {
                listener.onPlaybackError();
            }
        }
    };

    public PlaybackStateObserver(Context context) {
        this.context = context;
    }

    public void addListener(Listener listener) {
        this.listener = listener;
        DependenciesManager.get().getPlayer().addListener(playerListener);
    }

    /**
     * The player listener is detached even when a different listener is passed; only a matching
     * one is cleared.
     */
    public void removeListener(Listener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
        DependenciesManager.get().getPlayer().removeListener(playerListener);
    }

    static int toPlaybackState(PlayerState state) {
        // Example: LOADING gives 6 and PAUSED gives 2; IDLE, ENDED and any other state give 1.
        switch (state) {
            case PLAYING:
                return STATE_PLAYING;
            case PAUSED:
                return STATE_PAUSED;
            case LOADING:
                return STATE_BUFFERING;
            default:
                return STATE_STOPPED;
        }
    }
}
