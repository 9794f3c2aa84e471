/*
 * Builds a Track from each track element's fields as ItemListParser collects them.
 */
package parsers;

import com.zentevio.content.Track;

import java.util.Map;

/** {@code <tracks><track>}: id, name, albumId, albumName, artistId, artistName, genreId, duration, index, previewUrl. */
public class TracksParser extends ItemListParser<Track> {

    public TracksParser() {
        super("track");
    }

    @Override
    protected Track createItem(Map<String, String> f) {
        // Absent or non-numeric numbers fall back as follows: duration and index to 0, disc to 1,
        // and rights to Track.RIGHTS_STREAMABLE.
        return new Track(f.get("id"), f.get("name"), f.get("albumId"), f.get("albumName"), f.get("artistId"),
                f.get("artistName"), f.get("genreId"), toInt(f.get("duration"), 0), toInt(f.get("disc"), 1),
                toInt(f.get("index"), 0), f.get("previewUrl"), null, 0, toInt(f.get("rights"), Track.RIGHTS_STREAMABLE),
                null, null);
    }
}
