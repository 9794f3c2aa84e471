package com.zentevio.fragment.genre.artist;

import com.zentevio.fragment.GenreArtistsFragment;
import common.ContentManager;

import com.zentevio.content.Artist;
import common.LoadCallback;

/**
 * Turns charts mode on and pages through the genre's top artists (getPopularGenreArtists).
 */
public class ArtistChartsFragment extends GenreArtistsFragment {

    protected boolean isChartsMode() {
        return true;
    }


    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        ContentManager.getInstance()
                .getPopularGenreArtists(genreId, offset, limit, false, callback);
    }

}
