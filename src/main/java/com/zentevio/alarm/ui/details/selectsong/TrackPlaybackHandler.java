package com.zentevio.alarm.ui.details.selectsong;

import android.content.Context;

import androidx.lifecycle.d;
import androidx.lifecycle.l;

import com.torraria.player.PlayerController;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Pauses playback in d() if this handler has started or toggled a track, and clears the full-track
 * sample in f().
 */
public class TrackPlaybackHandler implements d {
    private final Context context;
    private AppDependencies dependencies = DependenciesManager.get();
    private PlayContext playContext;

    TrackPlaybackHandler(Context context) {
        this.context = context;
    }

    /**
     * The play context is rebuilt on every call, even when only toggling. The same track toggles
     * pause; any other track starts a full-track sample.
     */
    void playOrToggleTrack(Track track) {
        createPlayContext(track);
        if (isCurrentTrack(track)) {
            getPlayer().togglePause(this.context);
        } else {
            getSequencer().playFullTrackSample(track);
        }
    }

    public PlayContext getPlayContext() {
        return this.playContext;
    }

    @Override
    public void d(l owner) {
        // A null context means no track was requested through this handler, so playback is left
        // alone.
        if (this.playContext != null) {
            getPlayer().pause(this.context);
        }
    }

    @Override
    public void f(l owner) {
        getSequencer().clearFullTrackSamplePlay();
    }

    private void createPlayContext(Track track) {
        this.playContext = PlayContextFactory.create(PlayContext.Type.TRACK, track.getId(), this.dependencies.getPlaybackSettings().getPlayContextSource());
    }

    private boolean isCurrentTrack(Track track) {
        // A null track never counts as current.
        return track != null && track.equals(getSequencer().getCurrentTrack());
    }

    private PlayerContentSequencer getSequencer() {
        return this.dependencies.getPlayerContentSequencer();
    }

    private PlayerController getPlayer() {
        return this.dependencies.getPlayerController();
    }
}
