package com.zentevio.playlist.builder.loader;

import com.zentevio.loader.BackgroundLoader;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.edit.PlaylistEditSession;

/** A playlist not made yet: the edit session starts over with the builder's picked tracks. */
public class NewPlaylistLoader implements BackgroundLoader {

    @Override
    public void load(PlaylistEditSession session) {
        session.reset();
        session.setTracks(BuilderSessionManager.getInstance().getTracks());
    }
}
