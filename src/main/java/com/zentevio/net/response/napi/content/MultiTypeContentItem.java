/*
 * Common view of typed content items: type, wrapped content, ID, name and a secondary display
 * string.
 */
package com.zentevio.net.response.napi.content;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentType;

public interface MultiTypeContentItem {
    ContentType getType();
    ContentItem getContent();
    String getId();
    String getName();
    String getSecondaryInfo();
    /**
     * Shared placeholder instance whose getContent returns null.
     */
    MultiTypeContentItem EMPTY = new EmptyContentItem();
}
