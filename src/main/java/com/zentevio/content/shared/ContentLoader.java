/*
 * Passes a content id to ContentManager.fetchMessage and relays the outcome to the given
 * NetworkCallback, unchanged: the loaded item on success, the exception on error.
 */
package com.zentevio.content.shared;

import com.zentevio.content.ContentItem;
import com.zentevio.net.NetworkCallback;

import common.ContentManager;
import common.LoadCallback;

/** Loads a shared item of any kind (track, album, artist, playlist, station) by its id. */
public final class ContentLoader {

    private ContentLoader() {
    }

    /**
     * NetworkCallback is used as a raw type, so handing it the item is an unchecked call.
     */
    @SuppressWarnings("unchecked")
    public static void load(String contentId, final NetworkCallback callback) {
        ContentManager.getInstance().fetchMessage(contentId, new LoadCallback<ContentItem>() {
            @Override
            public void onSuccess(ContentItem item) {
                callback.onSuccess(item);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }
}
