/*
 * Shows recently played playlists in a three-column grid, loaded from ContentManager 20 per page.
 * The generic ContentItem callbacks cast each item to Playlist and delegate to the playlist
 * helpers. Tapping a playlist opens PlaylistActivity; while the readiness check fails, each cell
 * is empty.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.playlist.details.PlaylistActivity;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Playlist;
import com.zentevio.content.ContentItem;
import o.MediaLibrary;
import common.ConnectivityChecker;
import common.ContentView;
import o.PlaylistGridItem;
import common.LoadCallback;
import common.ContentManager;

public class ListeningHistoryPlaylistFragment extends ContentListFragment {

    @Override
    public String getItemTitle(ContentItem item) {
        return getPlaylistTitle((Playlist) item);
    }

    @Override
    public void onItemClick(ContentItem item, int position) {
        openPlaylist((Playlist) item, position);
    }

    @Override
    public ContentView createRow(ContentItem item, int position) {
        return createPlaylistRow((Playlist) item, position);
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

    public ContentView createPlaylistRow(Playlist playlist, int position) {
        // Returns an empty cell while not ready. The downloaded flag comes from a MediaLibrary
        // lookup keyed by the playlist id in both positions, and downloadsMode is passed through.
        if (!ConnectivityChecker.isReady(this)) return ContentView.EMPTY;
        return new PlaylistGridItem(
                getBaseActivity(),
                playlist,
                false,
                false,
                downloadsMode,
                false,
                MediaLibrary.lookup(
                        playlist.getId(),
                        playlist.getId(),
                        false)
                        .isDownloaded(), Screen.LISTENING_HISTORY.screenName);
    }

    @Override
    public void fetchPage(int offset, int pageSize, LoadCallback listener) {
        // offset and pageSize are forwarded unchanged, so each request asks for up to 20
        // playlists.
        ContentManager.getInstance().fetchRecentPlaylists(offset, pageSize, listener);
    }

    public void openPlaylist(Playlist playlist, int pos) {
        // Opens the playlist screen with the flag false; the position is not used.
        startActivity(PlaylistActivity.createIntent(getActivity(), playlist, false));
    }

    @Override
    public int getSpanCount() {
        // Three columns, so 20 items fill six full rows and two cells of a seventh.
        return 3;
    }

    public String getPlaylistTitle(Playlist playlist) {
        return playlist.getDisplayName();
    }
}
