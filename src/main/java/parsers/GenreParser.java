/*
 * Reads one genre and its direct sub-genres from the XML, which arrives one element event at a
 * time, so nesting is tracked in fields. depth counts the open genre elements, and inChildren
 * marks the children block. inOtherList marks an artists, albums or stations list directly in the
 * top genre, so that its id, name and description elements don't overwrite the genre's own. Each
 * child is built when its genre element closes, and getResult assembles the top genre after
 * parsing.
 */
package parsers;

import com.zentevio.content.ContentGenre;

import java.util.ArrayList;
import java.util.List;

/**
 * /getGenreWithRelationshipsMobile.xml: {@code <genre>} (id, name, description) with its
 * sub-genres in {@code <children><genre>}.
 */
public class GenreParser extends AbstractParser<ContentGenre> {

    private final List<ContentGenre> children = new ArrayList<>();
    /**
     * depth is 1 inside the top genre and 2 inside a child genre; it rises in onStart and falls in
     * onElement.
     */
    private int depth;
    private boolean inChildren;
    private boolean inOtherList;
    private String id;
    private String name;
    private String description;
    private String childId;
    private String childName;

    @Override
    protected void onStart(String element) {
        if ("genre".equals(element)) {
            depth++;
        } else if ("children".equals(element)) {
            inChildren = true;
        } else if (depth == 1 && !inChildren && ("artists".equals(element) || "albums".equals(element)
                || "stations".equals(element))) {
            inOtherList = true;
        }
    }

    @Override
    protected void onElement(String element, String value) {
        if ("genre".equals(element)) {
            // Example: in <genre><children><genre><id>7</id>…</genre>, the inner close at depth 2
            // adds a ContentGenre with id 7 and then drops depth to 1. The child fields are reset
            // so that the next child starts empty.
            if (inChildren && depth == 2) {
                children.add(new ContentGenre(childName, childId, null));
                childId = null;
                childName = null;
            }
            depth--;
        } else if ("children".equals(element)) {
            inChildren = false;
        } else if ("artists".equals(element) || "albums".equals(element) || "stations".equals(element)) {
            inOtherList = false;
        } else if (inChildren && depth == 2) {
            if ("id".equals(element)) {
                childId = value;
            } else if ("name".equals(element)) {
                childName = value;
            }
        } else if (depth == 1 && !inChildren && !inOtherList) {
            if ("id".equals(element)) {
                id = value;
            } else if ("name".equals(element)) {
                name = value;
            } else if ("description".equals(element)) {
                description = value;
            }
        }
    }

    @Override
    public ContentGenre getResult() {
        // When no id was read at depth 1 the result is null, whatever children were collected.
        if (id == null) {
            return null;
        }
        ContentGenre genre = new ContentGenre(name, id, description);
        genre.setGenres(children);
        return genre;
    }
}
