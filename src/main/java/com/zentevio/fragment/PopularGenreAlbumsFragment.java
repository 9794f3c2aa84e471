/*
 * Shows popular albums for one genre as a one-column list loaded 20 at a time. newInstance stores
 * the genre id in the arguments bundle. onActivityCreated reads it through the overridable
 * getGenreId before setupList, and every page fetch passes it to ContentManager. Subclasses change
 * the genre and reporting screen by overriding getGenreId and getReportingScreen.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.content.Album;
import common.AlbumActions;
import common.AlbumListItem;
import common.ConnectivityChecker;
import common.ContentManager;
import common.ContentView;
import common.LoadCallback;
import common.MediaLibrary;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;

public class PopularGenreAlbumsFragment extends ContentListFragment<Album> {

    /**
     * Null until onActivityCreated; fetchPage passes whatever it holds, null included.
     */
    private String genreId;

    @Override
    public String itemKey(Album album) {
        return album.getId();
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public ContentView createItemView(Album album, int position) {
        // The downloaded state is looked up with the album id in both id slots, and the reporting
        // screen's value is handed to the row.
        if(!ConnectivityChecker.isReady(this))
            return ContentView.EMPTY;
        else
            return new AlbumListItem(getActivity(), album, position, false, false, false, false, MediaLibrary.getState(album.getId(), album.getId(), false).isDownloaded(), false, getReportingScreen().value);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public boolean hasMorePages() {
        // Returns true no matter how many albums have loaded.
        return true;
    }

    @Override
    public void fetchPage(int start, int length, LoadCallback<PageResult<Album>> loadCallback) {
        ContentManager.getInstance().getPopularGenreAlbums(genreId, start, length, loadCallback);
    }

    @Override
    public void openItem(Album album, int position) {
        AlbumActions.open(getActivity(), album, false, false);
    }

    public static PopularGenreAlbumsFragment newInstance(String genreId) {
        Bundle bundle = new Bundle();
        bundle.putString("GenreId", genreId);
        PopularGenreAlbumsFragment fragment = new PopularGenreAlbumsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Read before setupList so the first fetch already has the genre.
        genreId = getGenreId();
        setupList();
    }

    protected String getGenreId() {
        Bundle bundle = getArguments();
        // Returns null when no arguments were set, for example on an instance not created through
        // newInstance.
        if(bundle != null)
            return bundle.getString("GenreId");
        else
            return null;
    }

    protected Screen getReportingScreen() {
        return Screen.GENRE_POPULAR_MUSIC;
    }
}
