package com.zentevio.fragment.genre.album;

import com.zentevio.net.NetworkCallback;

import com.zentevio.content.Album;
import common.PagedResult;

/**
 * Pages through new releases for genreId, using the inherited page size of 20.
 */
public class AlbumNewReleasesFragment extends GenreAlbumsFragment {

    @Override
    public void loadPage(int offset, int limit, NetworkCallback<PagedResult<Album>> callback) {
        getDependencies().getDataService()
                .getNewReleases(genreId, offset, limit, callback);
    }
}
