package com.zentevio.content;

import java.util.List;

/**
 * A station's tracks as the radio asks them: the track it starts with (when asked for) and the
 * tracks that follow.
 */
public class RadioTracksResult {

    public final Track initialTrack;
    public final List<Track> nextTracks;

    public RadioTracksResult(Track initialTrack, List<Track> nextTracks) {
        this.initialTrack = initialTrack;
        this.nextTracks = nextTracks;
    }
}
