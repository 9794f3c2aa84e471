package com.zentevio.playlist.datasource;

import com.zentevio.content.Track;

import java.io.Serializable;
import java.util.List;

/**
 * Where the track editor reads a playlist's tracks from and writes the edited list to; handed to
 * the editor as an intent extra.
 */
public interface PlaylistDataSource extends Serializable {

    String getTitle();

    void load(PlaylistLoadListener listener);

    void save(List<Track> tracks, PlaylistSaveListener listener);

    interface PlaylistLoadListener {
        void onTracksLoaded(List<Track> tracks);

        void onLoadFailed();
    }

    interface PlaylistSaveListener {
        void onSaved();

        void onSaveFailed();
    }
}
