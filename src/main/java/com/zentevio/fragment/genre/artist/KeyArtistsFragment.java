package com.zentevio.fragment.genre.artist;

import com.zentevio.fragment.GenreArtistsFragment;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.content.Artist;
import common.LoadCallback;

/**
 * Pages through getKeyArtists for genreId, using the inherited page size of 20.
 */
public class KeyArtistsFragment extends GenreArtistsFragment {

    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        DependenciesManager.get().getDataService()
                .getKeyArtists(genreId, offset, limit, false, callback);
    }

}
