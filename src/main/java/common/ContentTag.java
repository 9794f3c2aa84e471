package common;

import com.zentevio.content.Tag;

/** A tag known by its id and name alone (car home's "Driving" tag). */
public class ContentTag extends Tag {

    public ContentTag(String id, String name) {
        super(id, name, null, null);
    }
}
