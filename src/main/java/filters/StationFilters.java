package filters;

import java.util.LinkedHashSet;
import java.util.Set;

/** The station fields a data-service call asks for, sent as its "filters" parameter (comma-separated field names). */
public class StationFilters {

    private final Set<String> fields = new LinkedHashSet<>();

    private StationFilters with(String field) {
        fields.add(field);
        return this;
    }

    public StationFilters withId() {
        return with("id");
    }

    public StationFilters withName() {
        return with("name");
    }

    public StationFilters withDescription() {
        return with("description");
    }

    public StationFilters withGenreId() {
        return with("genreId");
    }

    public String build() {
        return String.join(",", fields);
    }
}
