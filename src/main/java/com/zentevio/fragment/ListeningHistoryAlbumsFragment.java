/*
 * Shows recently played albums in a single-column list, loaded from ContentManager 20 per page.
 * The generic ContentItem callbacks cast each item to Album and hand it to the album helpers.
 * Tapping an album opens it; while the readiness check fails, rows are empty.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import o.MediaLibrary;
import common.ConnectivityChecker;
import o.AlbumListItem;
import o.AlbumActions;
import common.ContentView;
import common.LoadCallback;
import common.ContentManager;

public class ListeningHistoryAlbumsFragment extends ContentListFragment {

    @Override
    public String getItemTitle(ContentItem item) {
        return getAlbumTitle((Album) item);
    }

    @Override
    public void onItemClick(ContentItem item, int position) {
        playAlbum((Album) item, position);
    }

    @Override
    public ContentView createRow(ContentItem item, int position) {
        return createAlbumRow((Album) item, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is set up only after the base class has handled activity creation.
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

    public ContentView createAlbumRow(Album album, int position) {
        // Returns an empty row while not ready. The downloaded flag comes from a MediaLibrary
        // lookup that passes the album id as both of its first two arguments.
        if (!ConnectivityChecker.isReady(this)) return ContentView.EMPTY;
        return new AlbumListItem(
                getActivity(),
                album,
                position,
                false,
                false,
                false,
                false,
                MediaLibrary.lookup(album.getId(), album.getId(), false).isDownloaded(), false, Screen.LISTENING_HISTORY.screenName);
    }

    @Override
    public void fetchPage(int offset, int pageSize, LoadCallback listener) {
        // offset and pageSize are passed to ContentManager unchanged.
        ContentManager.getInstance().fetchRecentAlbums(offset, pageSize, listener);
    }

    public void playAlbum(Album album, int indexClicked) {
        // Opens the album with both flags false; the clicked index is not used.
        AlbumActions.open(getActivity(), album, false, false);
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    public String getAlbumTitle(Album album) {
        return album.getTitle();
    }
}
