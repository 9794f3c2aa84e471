/*
 * Loads the playlist search's pages for a ContentAdapter. The adapter calls fetchPage with an
 * offset and count, the loader asks ContentManager for that page, and it hands the playlists back
 * through the page callback. The phrase is trimmed once, when the loader is built, so a
 * whitespace-only phrase counts as blank. Items that aren't Playlist2 are dropped, so a page can
 * hold fewer items than asked.
 */
package com.zentevio.search.playlist;

import android.content.Context;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.contentloader.ContentLoader;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The playlist search's pages: the service's playlists named like the phrase. A blank phrase
 * searches nothing and leaves the list empty.
 */
class PlaylistSearchLoader extends ContentAdapter<Playlist2> {

    private final Context context;
    private final String phrase;

    PlaylistSearchLoader(Context context, String phrase, int pageSize, ContentLoader.LoadListener loadListener) {
        super(pageSize);
        this.context = context;
        // trim throws on a null phrase, so callers must pass one.
        this.phrase = phrase.trim();
        setLoadListener(loadListener);
    }

    @Override
    protected void fetchPage(int offset, int count, final PageCallback<Playlist2> callback) {
        if (phrase.isEmpty()) {
            callback.onSuccess(Collections.<Playlist2>emptyList());
            return;
        }
        // The page number is offset / count: offset 40 with count 20 asks for page 2. Offsets must
        // be multiples of the count to land on whole pages.
        ContentManager.getInstance().searchPlaylists(context, phrase, offset / count, count,
                new LoadCallback<PageResult<ContentItem>>() {
                    @Override
                    public void onSuccess(PageResult<ContentItem> result) {
                        List<Playlist2> playlists = new ArrayList<>();
                        for (ContentItem item : result.getItems()) {
                            if (item instanceof Playlist2) {
                                playlists.add((Playlist2) item);
                            }
                        }
                        callback.onSuccess(playlists);
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }
}
