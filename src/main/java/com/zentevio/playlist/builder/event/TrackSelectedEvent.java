package com.zentevio.playlist.builder.event;

import com.zentevio.content.Track;

/** Posted on the app's event bus when a track is picked for the playlist being built. */
public class TrackSelectedEvent {
    public final Track track;

    public TrackSelectedEvent(Track track) {
        this.track = track;
    }
}
