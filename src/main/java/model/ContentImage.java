package model;

import com.zentevio.content.ContentItem;

/**
 * Just enough of a content item to show its picture: the id, whose prefix tells the image views
 * which kind of image to load, and an optional name.
 */
public class ContentImage extends ContentItem {

    public ContentImage(String id) {
        this(id, null);
    }

    public ContentImage(String id, String name) {
        super(id, name);
    }
}
