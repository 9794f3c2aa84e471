package com.zentevio.fragment.genre.artist;

import com.zentevio.net.NetworkCallback;

import com.zentevio.content.Artist;
import common.PagedResult;

/**
 * Pages through getKeyArtists for genreId, using the inherited page size of 20.
 */
public class KeyArtistsFragment extends GenreArtistsFragment {

    @Override
    public void loadPage(int offset, int limit, NetworkCallback<PagedResult<Artist>> callback) {
        getDependencies().getDataService()
                .getKeyArtists(genreId, offset, limit, false, callback);
    }

}
