/*
 * Pages through the GIF search results for one query, which is fixed when the loader is built, so
 * a new search text needs a new loader. Each fetchPage passes its offset and count to
 * giphyApi.search, and results reach the load listener set in the constructor. startLoading begins
 * with the first page.
 */
package com.zentevio.playlist.builder.metadata.giphy;

import com.zentevio.giphy.GiphyApi;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.contentloader.ContentLoader;

/** The GIFs that match one search text, page by page, for the Giphy search's grid. */
class GiphySearchLoader extends ContentAdapter<GiphyImage> {

    private final GiphyApi giphyApi;
    private final String query;

    GiphySearchLoader(int pageSize, GiphyApi giphyApi, String query, ContentLoader.LoadListener adapter) {
        super(pageSize);
        this.giphyApi = giphyApi;
        this.query = query;
        setLoadListener(adapter);
    }

    void startLoading() {
        load();
    }

    @Override
    protected void fetchPage(int offset, int count, PageCallback<GiphyImage> callback) {
        giphyApi.search(query, offset, count, callback);
    }
}
