package com.zentevio.fragment.genre.album;

import com.zentevio.fragment.GenreAlbumsFragment;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.content.Album;
import common.LoadCallback;

/**
 * Pages through key albums for genreId, using the inherited page size of 20.
 */
public class KeyAlbumsFragment extends GenreAlbumsFragment {

    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        DependenciesManager.get().getDataService()
                .getKeyAlbums(genreId, offset, limit, callback);
    }

}
