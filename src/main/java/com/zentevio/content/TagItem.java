package com.zentevio.content;

/** A tag as the member's suggestions and the tag lists name it: id and name. */
public class TagItem extends ContentItem {
    public TagItem(String id, String name) {
        super(id, name);
    }
}
