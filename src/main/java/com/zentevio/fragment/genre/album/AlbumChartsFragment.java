package com.zentevio.fragment.genre.album;

import com.zentevio.net.NetworkCallback;

import com.zentevio.content.Album;
import common.PagedResult;

/**
 * Turns charts mode on and pages through getAlbumCharts for genreId.
 */
public class AlbumChartsFragment extends GenreAlbumsFragment {

    @Override
    protected boolean isChartsMode() {
        return true;
    }

    @Override
    public void loadPage(int offset, int limit, NetworkCallback<PagedResult<Album>> callback) {
        getDependencies().getDataService()
                .getAlbumCharts(genreId, offset, limit, callback);
    }

}
