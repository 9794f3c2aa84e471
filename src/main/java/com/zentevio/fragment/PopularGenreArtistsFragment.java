/*
 * Shows popular artists for one genre as a two-column list loaded 20 at a time. The genre id
 * travels from newInstance through the arguments bundle. It is read in onActivityCreated via
 * getGenreId and sent with each fetch to ContentManager.getPopularGenreArtists. Tapping an item
 * opens the artist.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.content.Artist;
import common.ArtistActions;
import common.ContentManager;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;

public class PopularGenreArtistsFragment extends ContentListFragment<Artist> {

    /**
     * Protected so subclasses can read it; it is assigned only in onActivityCreated.
     */
    protected String genreId;

    @Override
    public String itemKey(Artist artist) {
        // Returns null for every artist, so no item gets a key.
        return null;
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
    public ContentView createItemView(Artist artist, int position) {
        // Every row is ContentView.EMPTY, whatever the artist.
        return ContentView.EMPTY;
    }


    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public boolean hasMorePages() {
        // Returns true no matter how many artists have loaded.
        return true;
    }

    @Override
    public void fetchPage(int start, int length, LoadCallback<PageResult<Artist>> loadCallback) {
        ContentManager.getInstance().getPopularGenreArtists(genreId, start, length, false, loadCallback);
    }

    @Override
    public void openItem(Artist artist, int position) {
        ArtistActions.open(getActivity(), artist, false, false);
    }

    public static PopularGenreArtistsFragment newInstance(String genreId) {
        Bundle bundle = new Bundle();
        bundle.putString("GenreId", genreId);
        PopularGenreArtistsFragment fragment = new PopularGenreArtistsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Set before setupList so the first fetch uses it.
        genreId = getGenreId();
        setupList();
    }

    protected String getGenreId() {
        Bundle bundle = getArguments();
        // Returns null when no arguments were set.
        if(bundle != null)
            return bundle.getString("GenreId");
        else
            return null;
    }
}
