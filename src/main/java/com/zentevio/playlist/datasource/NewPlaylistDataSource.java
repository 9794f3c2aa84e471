package com.zentevio.playlist.datasource;

import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.playlist.builder.BuilderSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist that the builder is making and has not saved yet: its tracks are the builder's
 * picks, and the edited list replaces them.
 */
public class NewPlaylistDataSource implements PlaylistDataSource {

    @Override
    public String getTitle() {
        Playlist2 playlist = BuilderSessionManager.getInstance().getPlaylist(null);
        return playlist != null ? playlist.getName() : null;
    }

    @Override
    public void load(PlaylistLoadListener listener) {
        listener.onTracksLoaded(new ArrayList<>(BuilderSessionManager.getInstance().getTracks()));
    }

    @Override
    public void save(List<Track> tracks, PlaylistSaveListener listener) {
        List<Track> picked = BuilderSessionManager.getInstance().getTracks();
        picked.clear();
        picked.addAll(tracks);
        listener.onSaved();
    }
}
