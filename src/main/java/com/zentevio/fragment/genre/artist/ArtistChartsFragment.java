package com.zentevio.fragment.genre.artist;

import com.zentevio.net.NetworkCallback;

import com.zentevio.content.Artist;
import common.PagedResult;

/**
 * Turns charts mode on and pages through getArtistCharts for genreId.
 */
public class ArtistChartsFragment extends GenreArtistsFragment {

    @Override
    protected boolean isChartsMode() {
        return true;
    }


    @Override
    public void loadPage(int offset, int limit, NetworkCallback<PagedResult<Artist>> callback) {
        getDependencies().getDataService()
                .getArtistCharts(genreId, offset, limit, false, callback);
    }

}
