/*
 * Placeholder item with UNKNOWN type, null content, an empty ID and fixed name and secondary text.
 * It implements getId and getName directly because there is no content to forward to.
 */
package com.zentevio.net.response.napi.content;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentType;

public class EmptyContentItem implements MultiTypeContentItem {
    @Override
    public ContentType getType() {
        return ContentType.UNKNOWN;
    }

    @Override
    public ContentItem getContent() {
        return null;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getName() {
        return "name";
    }

    @Override
    public String getSecondaryInfo() {
        return "no Info";
    }
}
