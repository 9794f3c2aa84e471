/*
 * Builds the filters value by chaining with* calls, each adding one field name, and build() then
 * joins them with commas.
 */
package filters;

import java.util.LinkedHashSet;
import java.util.Set;

/** The album fields a data-service call asks for, sent as its "filters" parameter (comma-separated field names). */
public class AlbumFilters {

    /**
     * Insertion-ordered set, so a repeated field is kept once in its first place:
     * withId().withName().withId().build() gives "id,name".
     */
    private final Set<String> fields = new LinkedHashSet<>();

    private AlbumFilters with(String field) {
        fields.add(field);
        return this;
    }

    public AlbumFilters withId() {
        return with("id");
    }

    public AlbumFilters withName() {
        return with("name");
    }

    public AlbumFilters withArtistId() {
        return with("artistId");
    }

    public AlbumFilters withArtistName() {
        return with("artistName");
    }

    public AlbumFilters withGenreId() {
        return with("genreId");
    }

    public AlbumFilters withGenreName() {
        return with("genreName");
    }

    public AlbumFilters withYear() {
        return with("year");
    }

    /**
     * The sent name differs from the method's: "released". withImage likewise sends "imageUrl".
     */
    public AlbumFilters withReleaseDate() {
        return with("released");
    }

    public AlbumFilters withLabel() {
        return with("label");
    }

    public AlbumFilters withType() {
        return with("type");
    }

    public AlbumFilters withTrackCount() {
        return with("trackCount");
    }

    public AlbumFilters withImage() {
        return with("imageUrl");
    }

    /**
     * With no field added this returns an empty string.
     */
    public String build() {
        return String.join(",", fields);
    }
}
