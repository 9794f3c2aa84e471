/*
 * Base for content wrappers that fixes the content type at construction and forwards getId and
 * getName to the subclass's getContent().
 */
package com.zentevio.net.response.napi.content;

import com.zentevio.content.ContentType;

public abstract class AbstractContentItem implements MultiTypeContentItem {

    private final ContentType _type;

    public AbstractContentItem(ContentType type) {
        // A null type is stored as UNKNOWN, so getType never returns null.
        _type = type == null ? ContentType.UNKNOWN : type;
    }

    @Override
    public String getId() {
        return getContent().getId();
    }

    @Override
    public String getName() {
        return getContent().getName();
    }

    @Override
    public ContentType getType() {
        return _type;
    }
}
