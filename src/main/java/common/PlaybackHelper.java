/*
 * Forwards the app player's events to one registered screen Listener: state changes as numeric
 * codes, track changes, queue changes and progress ticks. register attaches this object to the
 * player's event and progress listener lists, and unregister detaches it. Every callback checks
 * for a listener first, so events that arrive after unregister are dropped.
 */
package common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.player.PlayerController;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

import player.PlayerEventListener;
import player.TrackProgressListener;

/**
 * Tells a player screen about the player's changes while it is registered: the playback state (as
 * the playback service's codes), a new track, a changed queue and the progress of the track.
 */
public class PlaybackHelper implements PlayerEventListener, TrackProgressListener {

    /** A player screen's callbacks. */
    public interface Listener {
        void onPlaybackStateChanged(int state);

        void onPlayerUpdate();

        void onQueueChanged();

        void onProgressUpdate();

        /** False: the screen gets no progress updates. */
        boolean isSeekEnabled();
    }

    private final Context context;
    /**
     * Used here only to turn the player's state into the codes 1 to 4.
     */
    private final PlaybackController playbackController = new PlaybackControllerImpl();
    /**
     * Holds one listener at a time; a second register replaces the first.
     */
    private Listener listener;

    public PlaybackHelper(Context context) {
        this.context = context;
    }

    private static PlayerController player() {
        return DependenciesManager.get().getPlayer();
    }

    public void register(Listener listener) {
        this.listener = listener;
        player().addListener(this);
        player().addTrackProgressListener(this);
    }

    public void unregister(Listener listener) {
        // Only the registered listener is cleared, but the player listeners are removed whatever
        // is passed.
        if (this.listener == listener) {
            this.listener = null;
        }
        player().removeListener(this);
        player().removeTrackProgressListener(this);
    }

    @Override
    public void onPlayerStateChanged(@NonNull PlayerState playerState) {
        if (listener != null) {
            listener.onPlaybackStateChanged(playbackController.getPlaybackState(context));
        }
    }

    @Override
    public void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean isNewTrack) {
        // Fires for every track change, whether or not isNewTrack is set.
        if (listener != null) {
            listener.onPlayerUpdate();
        }
    }

    @Override
    public void onPlayerTracksChanged(@NonNull List<PlayerTrack> tracks) {
        if (listener != null) {
            listener.onQueueChanged();
        }
    }

    @Override
    public void onTrackProgressChanged(long position, long duration) {
        // Ticks are dropped while the screen reports seeking as off, and position and duration are
        // not passed on.
        if (listener != null && listener.isSeekEnabled()) {
            listener.onProgressUpdate();
        }
    }
}
