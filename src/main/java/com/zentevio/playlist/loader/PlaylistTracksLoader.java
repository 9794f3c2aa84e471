/*
 * Fetches the playlist by id and, on success, replaces the session's tracks with its list.
 * setTracks copies that list and turns null into an empty one. The session is changed only on
 * success.
 */
package com.zentevio.playlist.loader;

import com.zentevio.content.Playlist;
import com.zentevio.loader.BackgroundLoader;
import com.zentevio.playlist.edit.PlaylistEditSession;

import common.DataManager;
import common.LoadCallback;

/** Puts a playlist's tracks, as the service has them, into the edit session. */
public class PlaylistTracksLoader implements BackgroundLoader {

    private final String playlistId;

    public PlaylistTracksLoader(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public void load(final PlaylistEditSession session) {
        DataManager.getInstance().fetchPlaylistDetails(playlistId, new LoadCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist playlist) {
                session.setTracks(playlist.getTracks());
            }
        });
    }
}
