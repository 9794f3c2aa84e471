package filters;

import java.util.LinkedHashSet;
import java.util.Set;

/** The genre fields a data-service call asks for, sent as its "filters" parameter (comma-separated field names). */
public class GenreFilters {

    private final Set<String> fields = new LinkedHashSet<>();

    private GenreFilters with(String field) {
        fields.add(field);
        return this;
    }

    public GenreFilters withName() {
        return with("name");
    }

    public GenreFilters withDescription() {
        return with("description");
    }

    public String build() {
        return String.join(",", fields);
    }
}
