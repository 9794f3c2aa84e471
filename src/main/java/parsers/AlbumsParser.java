/*
 * Turns each album element of a paged list into an Album, using the field map that ItemListParser
 * collects for it.
 */
package parsers;

import com.zentevio.content.Album;

import java.util.Map;

/** {@code <albums><album>}: id, name, type, label, artistId, artistName, year. */
public class AlbumsParser extends ItemListParser<Album> {

    public AlbumsParser() {
        super("album");
    }

    @Override
    protected Album createItem(Map<String, String> f) {
        // A missing or non-numeric year or rights becomes 0, and the eighth argument stays null.
        return new Album(f.get("id"), f.get("name"), f.get("type"), f.get("label"), f.get("artistId"),
                f.get("artistName"), toInt(f.get("year"), 0), null, toInt(f.get("rights"), 0));
    }
}
