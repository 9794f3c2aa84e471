package com.zentevio.playlist.builder.background;

import com.zentevio.content.Playlist;

/** On the app's event bus: the builder's playlist is ready (saved with its background), so the builder goes on with it. */
public class BuilderBackgroundEvent {
    public final Playlist playlist;

    public BuilderBackgroundEvent(Playlist playlist) {
        this.playlist = playlist;
    }
}
