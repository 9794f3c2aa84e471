/*
 * Pages through the trending GIFs: each fetchPage passes its offset and count to
 * giphyApi.trending, and results reach the load listener given to the constructor.
 */
package com.zentevio.playlist.builder.metadata.giphy;

import com.zentevio.giphy.GiphyApi;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.contentloader.ContentLoader;

/** The trending GIFs, page by page, for the Giphy search's grid. */
class GiphyTrendingLoader extends ContentAdapter<GiphyImage> {

    private final GiphyApi giphyApi;

    GiphyTrendingLoader(int pageSize, GiphyApi giphyApi, ContentLoader.LoadListener adapter) {
        super(pageSize);
        this.giphyApi = giphyApi;
        setLoadListener(adapter);
    }

    @Override
    protected void fetchPage(int offset, int count, PageCallback<GiphyImage> callback) {
        giphyApi.trending(offset, count, callback);
    }
}
