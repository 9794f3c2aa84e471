package com.zentevio.albumlist.newreleases.featured;

import android.content.Context;

import com.zentevio.content.Album;
import com.zentevio.content.Playlist2;
import com.zentevio.recycler.ContentAdapter;

import java.util.ArrayList;
import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/**
 * The featured new releases, page by page. With the first page it loads the sampler: the editors'
 * first featured playlist, shown over the first albums of the page.
 */
class FeaturedNewReleasesItems extends ContentAdapter<Album> {

    /** How many of the first page's albums the sampler header shows (two artists, four covers). */
    static final int SAMPLER_ALBUMS = 6;

    /** Gets the sampler once it is loaded. */
    interface Callback {
        void onSamplerLoaded(Playlist2 sampler, List<Album> samplerAlbums);
    }

    private final Callback callback;

    FeaturedNewReleasesItems(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void fetchPage(final int offset, int count, final PageCallback<Album> pageCallback) {
        // The new releases call reads nothing from the context.
        ContentManager.getInstance().getNewReleases((Context) null, offset, count, new LoadCallback<PageResult<Album>>() {
            @Override
            public void onSuccess(PageResult<Album> result) {
                List<Album> albums = new ArrayList<>(result.getItems());
                pageCallback.onSuccess(albums);
                if (offset == 0 && !albums.isEmpty()) {
                    loadSampler(albums.subList(0, Math.min(SAMPLER_ALBUMS, albums.size())));
                }
            }

            @Override
            public void onError(Exception error) {
                pageCallback.onError(error);
            }
        });
    }

    private void loadSampler(final List<Album> samplerAlbums) {
        ContentManager.getInstance().getFeaturedPlaylists(0, 1, new LoadCallback<PageResult<Playlist2>>() {
            @Override
            public void onSuccess(PageResult<Playlist2> result) {
                if (!result.getItems().isEmpty()) {
                    callback.onSamplerLoaded(result.getItems().get(0), samplerAlbums);
                }
            }
        });
    }
}
