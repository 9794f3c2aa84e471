/*
 * Chained with* calls each add one artist field name, and build() joins them with commas in
 * first-added order.
 */
package filters;

import java.util.LinkedHashSet;
import java.util.Set;

/** The artist fields a data-service call asks for, sent as its "filters" parameter (comma-separated field names). */
public class ArtistFilters {

    /**
     * Duplicates collapse: withName().withName() adds "name" only once.
     */
    private final Set<String> fields = new LinkedHashSet<>();

    private ArtistFilters with(String field) {
        fields.add(field);
        return this;
    }

    public ArtistFilters withId() {
        return with("id");
    }

    public ArtistFilters withName() {
        return with("name");
    }

    public ArtistFilters withGenreId() {
        return with("genreId");
    }

    public ArtistFilters withGenreName() {
        return with("genreName");
    }

    public ArtistFilters withFavorites() {
        return with("favorites");
    }

    /**
     * Adds a field rather than removing one: withFavorites().withoutFavorites().build() gives
     * "favorites,nonFavorites".
     */
    public ArtistFilters withoutFavorites() {
        return with("nonFavorites");
    }

    public ArtistFilters withNameIndex() {
        return with("nameIndex");
    }

    /**
     * Sends "imageUrl", not the method's own word.
     */
    public ArtistFilters withImage() {
        return with("imageUrl");
    }

    public ArtistFilters withAlbumCount() {
        return with("albumCount");
    }

    /**
     * With no field added this returns an empty string.
     */
    public String build() {
        return String.join(",", fields);
    }
}
