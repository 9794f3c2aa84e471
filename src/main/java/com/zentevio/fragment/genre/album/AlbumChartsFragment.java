package com.zentevio.fragment.genre.album;

import com.zentevio.fragment.GenreAlbumsFragment;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.content.Album;
import common.LoadCallback;

/**
 * Turns charts mode on and pages through getAlbumCharts for genreId.
 */
public class AlbumChartsFragment extends GenreAlbumsFragment {

    protected boolean isChartsMode() {
        return true;
    }

    @Override
    public void fetchPage(int offset, int limit, LoadCallback callback) {
        DependenciesManager.get().getDataService()
                .getAlbumCharts(genreId, offset, limit, callback);
    }

}
