/*
 * Supplies paged data for a genre's popular albums. Each offset and limit request from the
 * inherited album list goes to the shared ContentManager, keyed by the genre id held in the base
 * class.
 */
package com.zentevio.fragment.genre.album;

import com.zentevio.fragment.GenreAlbumsFragment;
import common.ContentManager;

import com.zentevio.content.Album;
import common.LoadCallback;

public class AlbumChartsFragment extends GenreAlbumsFragment {

    /**
     * Returns true for this list; the other genre album lists do not override it.
     */
    protected boolean isChartsMode() {
        return true;
    }

    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        ContentManager.getInstance()
                .getPopularGenreAlbums(genreId, offset, limit, callback);
    }

}
