package com.zentevio.net;

import com.zentevio.content.ContentItem;

import java.util.List;

/**
 * A call to the network.  The callback will contain the result of the call
 */
public interface NetworkCall<T extends ContentItem> {
    /**
     * The result arrives only through the callback; nothing is returned.
     */
    void call(NetworkCallback<List<T>> callback);
}
