package com.torraria.service.network.types;

import java.util.List;

/** The NAPI answer to a genre request: the genres, each with its description and subgenres. */
public class GenresResponse {
    public List<Genre> genres;

    public static class Genre extends PlayContext {
        public String description;
        public String shortcut;
        public Links links;

        public static class Links {
            public Link childGenres;
            public Link parentGenres;
        }
    }

    /** The genre with the given id, case ignored; null when the answer holds none. */
    public Genre getGenre(String id) {
        if (genres != null && id != null) {
            for (Genre genre : genres) {
                if (id.equalsIgnoreCase(genre.id)) {
                    return genre;
                }
            }
        }
        return null;
    }
}
