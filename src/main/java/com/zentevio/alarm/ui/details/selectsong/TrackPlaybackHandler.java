package com.zentevio.alarm.ui.details.selectsong;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.content.Track;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.AlarmPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Pauses playback in onPause() if this handler has started or toggled a track, and stops the
 * track it started in onDestroy(). A track plays alone, as the alarm plays it (AlarmPlayContext).
 */
public class TrackPlaybackHandler implements DefaultLifecycleObserver {
    private final Context context;
    private AppDependencies dependencies = DependenciesManager.get();
    private PlayContext playContext;

    TrackPlaybackHandler(Context context) {
        this.context = context;
    }

    /**
     * The play context is rebuilt on every call, even when only toggling. The same track toggles
     * pause; any other track starts playing alone.
     */
    void playOrToggleTrack(Track track) {
        createPlayContext(track);
        if (isCurrentTrack(track)) {
            getPlayer().togglePlayPause();
        } else {
            getPlayer().play(this.playContext);
        }
    }

    public PlayContext getPlayContext() {
        return this.playContext;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        // A null context means no track was requested through this handler, so playback is left
        // alone.
        if (this.playContext != null) {
            getPlayer().pause();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (this.playContext != null && getPlayer().getPlayContext() instanceof AlarmPlayContext) {
            getPlayer().stop();
        }
    }

    private void createPlayContext(Track track) {
        this.playContext = new AlarmPlayContext(track);
    }

    /** The player plays (or holds) this track alone, as this handler starts tracks. */
    boolean isCurrentTrack(Track track) {
        // A null track never counts as current.
        PlayerTrack current = getPlayer().getCurrentTrack();
        return track != null && current != null && getPlayer().getPlayContext() instanceof AlarmPlayContext
                && track.getId().equals(current.trackId);
    }

    /** The player is playing (not paused) the track of this handler's context. */
    boolean isPlaying(Track track) {
        return isCurrentTrack(track) && getPlayer().getPlayerState().isPlaying();
    }

    private PlayerController getPlayer() {
        return this.dependencies.getPlayerController();
    }
}
