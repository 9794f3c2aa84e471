/*
 * Gives the edit session the builder's playlist and its picked tracks. Only the id and name are
 * kept from the Playlist2 passed to the constructor, so load() hands the session a new Playlist2
 * carrying just those two. The tracks are read from the builder session when load runs, not when
 * the loader is made.
 */
package com.zentevio.playlist.builder.loader;

import com.zentevio.content.Playlist2;
import com.zentevio.loader.BackgroundLoader;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.edit.PlaylistEditSession;

/** A playlist of the builder: the edit session gets it with the builder's picked tracks. */
public class BuilderPlaylistLoader implements BackgroundLoader {

    private final String playlistId;
    private final String playlistName;

    public BuilderPlaylistLoader(Playlist2 playlist) {
        playlistId = playlist.getId();
        playlistName = playlist.getName();
    }

    @Override
    public void load(PlaylistEditSession session) {
        session.setPlaylist(new Playlist2(playlistId, playlistName));
        session.setTracks(BuilderSessionManager.getInstance().getTracks());
    }
}
