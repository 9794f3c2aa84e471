/*
 * Serves as the base for the genre artist lists. It stores the genre id used by subclass page
 * fetches, begins loading after the activity is created, and routes the generic list callbacks to
 * artist helpers by casting each ContentItem to Artist. Tapping an item opens that artist through
 * ArtistNavigator, and subclasses supply fetchPage.
 */
package com.zentevio.fragment.genre.artist;

import android.os.Bundle;

import com.zentevio.fragment.ContentListFragment;

import com.zentevio.content.Artist;
import app.ArtistNavigator;
import com.zentevio.content.ContentItem;
import app.ViewItem;

public abstract class GenreArtistsFragment extends ContentListFragment {

    /**
     * Read directly by each subclass's fetchPage, so set it through setGenreId before pages are
     * requested.
     */
    protected String genreId;

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
    }

    @Override
    public void onBindItem(ContentItem item, int listPosition) {
        // The cast requires every item the data source returns to be an Artist.
        openArtist((Artist) item, listPosition);
    }

    @Override
    public String getItemId(ContentItem item) {
        return getArtistName((Artist) item);
    }

    @Override
    public ViewItem createItem(ContentItem item, int listPosition) {
        return createArtistItem((Artist) item, listPosition);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public String getEmptyText() {
        return null;
    }

    public String getArtistName(Artist artist) {
        return null;
    }

    public void openArtist(Artist artist, int position) {
        ArtistNavigator.open(getActivity(), artist, false, false);
    }

    public ViewItem createArtistItem(Artist artist, int listPosition) {
        return ViewItem.EMPTY;
    }
}
