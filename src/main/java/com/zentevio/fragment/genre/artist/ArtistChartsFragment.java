package com.zentevio.fragment.genre.artist;

import com.zentevio.fragment.GenreArtistsFragment;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.content.Artist;
import common.LoadCallback;

/**
 * Turns charts mode on and pages through getArtistCharts for genreId.
 */
public class ArtistChartsFragment extends GenreArtistsFragment {

    protected boolean isChartsMode() {
        return true;
    }


    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        DependenciesManager.get().getDataService()
                .getArtistCharts(genreId, offset, limit, false, callback);
    }

}
