/*
 * Keeps an in-memory set of thumbed-up tracks. Thumbing up adds a track, thumbing down removes it,
 * and wasTrackThumbedUp checks whether the set contains it. Membership depends on Track's equals
 * and hashCode. Both thumb actions are always allowed unless a subclass overrides them.
 */
package com.zentevio.player.sequencer.mode;

import com.zentevio.content.Track;

import java.util.HashSet;
import java.util.Set;

public abstract class PersonalizedTracksSequencerMode extends DefaultSequencerMode implements SequencerMode {
    private Set<Track> thumbedUpTracks = new HashSet<>();

    @Override
    public boolean wasTrackThumbedUp(Track track) {
        return thumbedUpTracks.contains(track);
    }

    @Override
    public void thumbUpTrack(Track track) {
        thumbedUpTracks.add(track);
    }

    @Override
    public void thumbDownTrack(Track track) {
        thumbedUpTracks.remove(track);
    }

    @Override
    public boolean canThumbDownTrack(Track track) {
        return true;
    }

    @Override
    public boolean canThumbUpTrack(Track track) {
        return true;
    }
}
