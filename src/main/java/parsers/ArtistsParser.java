/*
 * Builds an Artist from each artist element's fields as ItemListParser hands them over, one
 * element at a time.
 */
package parsers;

import com.zentevio.content.Artist;

import java.util.Map;

/** {@code <artists><artist>}: id, name, genreId, genreName, description. */
public class ArtistsParser extends ItemListParser<Artist> {

    public ArtistsParser() {
        super("artist");
    }

    @Override
    protected Artist createItem(Map<String, String> f) {
        Artist artist = new Artist(f.get("id"), f.get("name"), f.get("genreId"));
        // Genre name and description reach the setters only when the element carried them; an
        // absent one is not passed on as null.
        if (f.get("genreName") != null) {
            artist.setGenre(f.get("genreName"));
        }
        if (f.get("description") != null) {
            artist.setDescription(f.get("description"));
        }
        return artist;
    }
}
