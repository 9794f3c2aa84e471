/*
 * Shows recently played tracks in a single-column list, loaded from ContentManager 20 per page.
 * The generic ContentItem callbacks cast each item to Track and delegate to the track helpers.
 * Tapping a track starts playback through TrackActions with the list's play context; while the
 * readiness check fails, rows are empty.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;

import common.AppConfig;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Track;
import com.zentevio.content.ContentItem;
import o.MediaLibrary;
import common.ConnectivityChecker;
import common.ContentView;
import common.TrackItemView;
import o.TrackActions;
import common.LoadCallback;
import common.ContentManager;

public class ListeningHistoryTracksFragment extends ContentListFragment {

    @Override
    public String getItemTitle(ContentItem item) {
        return getTrackTitle((Track) item);
    }

    @Override
    public void onItemClick(ContentItem item, int position) {
        playTrack((Track) item, position);
    }

    @Override
    public ContentView createRow(ContentItem item, int position) {
        return createTrackRow((Track) item, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupList runs after the base class has handled activity creation.
        setupList();
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.track_home_empty_list);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    public ContentView createTrackRow(Track track, int position) {
        // Returns an empty row while not ready, so no MediaLibrary lookup happens.
        if (!ConnectivityChecker.isReady(this)) return ContentView.EMPTY;
        // The row's downloaded flag comes from a MediaLibrary lookup by track id, and its options
        // come from AppConfig.getDefaultOptions().
        return new TrackItemView(
                getActivity(),
                track,
                position,
                null,
                null,
                null,
                null,
                false,
                false,
                MediaLibrary.lookup(track.getId(), null, false).isDownloaded(),
                AppConfig.getDefaultOptions(),
                Screen.LISTENING_HISTORY.screenName,
                -1,
                false,
                false,
                false,
                false,
                false);
    }

    @Override
    public void fetchPage(int offset, int pageSize, LoadCallback listener) {
        // offset and pageSize are forwarded unchanged to the recent-tracks request.
        ContentManager.getInstance().fetchRecentTracks(offset, pageSize, listener);
    }

    public void playTrack(Track track, int indexClicked) {
        // Playback gets the clicked track, the play context and its index, but a null item list
        // and false for whether more items remain.
        TrackActions.play(
                getActivity(),
                track,
                getSearchParams(),
                indexClicked,
                null,
                false,
                Screen.LISTENING_HISTORY.screenName
        );
    }

    @Override
    public int getSpanCount() {
        // A single column, so each track takes one full-width row.
        return 1;
    }

    public String getTrackTitle(Track track) {
        return track.getName();
    }
}
