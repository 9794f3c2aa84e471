package com.zentevio.playlist.builder.events;

import com.zentevio.content.Track;

/** Posted on the app's event bus when the wizard adds a suggested track to the playlist being built. */
public class AddTrackEvent {
    public final Track track;

    public AddTrackEvent(Track track) {
        this.track = track;
    }
}
