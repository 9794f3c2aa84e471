package common;

import com.zentevio.content.ContentGenre;
import com.zentevio.content.Tag;

/**
 * A tag named by a deep link: its id and name, and its genre when the link gives one.
 */
public class TagInfo extends Tag {

    public TagInfo(String id, String name) {
        super(id, name, (ContentGenre) null);
    }

    public TagInfo(String id, String name, String genreId, String genreName) {
        super(id, name, genreId, genreName);
    }
}
