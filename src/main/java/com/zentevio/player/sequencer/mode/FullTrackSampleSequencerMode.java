/*
 * Plays a single track in full and keeps the mode that was active before, which getPreviousMode
 * returns. The track and a TRACK play context built from its id are kept together: both the
 * constructor and setTrack rebuild the context, using the offline state at that moment. The mode
 * type is delegated to the earlier mode, and everything else comes from DefaultSequencerMode.
 */
package com.zentevio.player.sequencer.mode;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * An special sequencer that wraps another sequencer's track so
 * we can play a full sample of a track while using its original sequencer
 * for the current playlist
 */
public class FullTrackSampleSequencerMode extends DefaultSequencerMode implements SequencerMode {


    private Track track;
    private final SequencerMode previousMode;
    private PlayContext playContext;

    public FullTrackSampleSequencerMode(SequencerMode previousMode, Track track) {
        this.previousMode = previousMode;
        this.track = track;
        this.playContext = createPlayContext(track);
    }

    @Override
    public Track getCurrentTrack() {
        return track;
    }

    @Override
    public boolean isCurrentTrack(Track trackToCompare, int currentIndex) {
        // The position is ignored: any equal track counts as current, and null never does.
        return trackToCompare != null && trackToCompare.equals(track);
    }

    @Override
    public PlayContext getPlayContext() {
        return playContext;
    }

    @Override
    public SequencerModeType getSequencerMode() {
        return previousMode.getSequencerMode();
    }


    public SequencerMode getPreviousMode() {
        return previousMode;
    }


    private boolean isOffline() {
        return DependenciesManager.get().getNetworkState().isOffline();
    }


    public void setTrack(Track track) {
        this.track = track;
        this.playContext = createPlayContext(track);
    }


    private PlayContext createPlayContext(Track track) {
        // The track must be non-null, since its id is read here.
        return PlayContextFactory.create(PlayContext.Type.TRACK, track.getId(), isOffline());
    }
}
