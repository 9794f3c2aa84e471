/*
 * Holds one LiveData list of tracks, which either a search or an album load replaces, and plays a
 * tapped track on its own. Each load overwrites the previous list, so the screen shows whichever
 * answer came last.
 */
package com.zentevio.hires;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;
import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;
import common.TrackActions;

/**
 * The hi-res debug screen's data: the tracks that a search or an album gives, and a tapped track
 * played, so that the screen's header shows the format that the player chose for it.
 */
public class DebugHiResViewModel extends ViewModel {

    /**
     * Only the first 50 search results are shown, since search asks for a single page from offset
     * 0.
     */
    private static final int SEARCH_PAGE_SIZE = 50;

    private final MutableLiveData<List<Track>> tracks = new MutableLiveData<>();

    public LiveData<List<Track>> getTracks() {
        return tracks;
    }

    public void search(String query) {
        ContentManager.getInstance().searchTracks(null, query, 0, SEARCH_PAGE_SIZE, new LoadCallback<PageResult<Track>>() {
            @Override
            public void onSuccess(PageResult<Track> result) {
                // setValue may only run on the main thread, so this relies on the load delivering
                // its callback there.
                tracks.setValue(result.getItems());
            }
        });
    }

    public void loadAlbumTracks(Track track) {
        // Uses the tapped track's album id to replace the list with that album's tracks.
        ContentManager.getInstance().fetchAlbum(track.getAlbumId(), false, new LoadCallback<Album>() {
            @Override
            public void onSuccess(Album album) {
                tracks.setValue(album.getTracks());
            }
        });
    }

    public void onTrackClicked(Track track) {
        PlayContext playContext = PlayContextFactory.create(PlayContext.Type.TRACK, track.getId(), false);
        // The queue is this one track, starting at index 0, with a play context of type TRACK for
        // the track's id.
        TrackActions.playTrack(null, track, playContext, 0, Collections.singletonList(track), null, null);
    }
}
