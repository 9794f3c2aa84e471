/*
 * Wraps a search result whose nested blocks may be missing. Getters expose albums, artists,
 * playlists, tracks, the query, the first result id and the counts, falling back to empty lists,
 * null or zero. getGenreIds collects the distinct genre ids from the artists so a caller can look
 * them up. mergeGenreDataIntoResults then writes the matching genre names back into those same
 * artist objects.
 */
package com.torraria.service.network.types;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"accessstatic", "PMD.AccessorMethodGeneration"})
public class SearchResponse {
    // @Keep stops code shrinking from removing or renaming this field. meta and the nested block
    // classes have no setters, so their values are only filled in from outside the class.
    @Keep
    public SearchBlock search;

    @Keep
    private Metadata meta;




    public List<Album> getAlbums() {
        // Collections.EMPTY_LIST is immutable, so callers may read this fallback but cannot add to
        // it.
        return (search == null || search.data == null ||search.data.albums == null? Collections.EMPTY_LIST: search.data.albums);
    }

    public List<ArtistsResponse.Artist> getArtists() {
        return (search == null || search.data == null || search.data.artists == null ?  Collections.EMPTY_LIST: search.data.artists);
    }

    public String getFirstResultId() {
        // order holds result ids, and its first entry is taken as the top result. Null means there
        // is no top result.
        if (search == null || search.order == null || search.order.isEmpty()) return null;
        return search.order.get(0);
    }

    public List<String> getGenreIds() {
        List<String> ids = new LinkedList<>();
        // Ids keep the order they were first seen in, and duplicates are skipped. For example,
        // artists with genres [g1, g2] and [g2, g3] give [g1, g2, g3].
        for (ArtistsResponse.Artist artist : getArtists()) {
            if (artist.links == null || artist.links.genres == null || artist.links.genres.ids == null) continue;
            if (artist.links.genres.ids.length <= 0) continue;
            for (String id : artist.links.genres.ids) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    public List<Playlist> getPlaylists() {
        // Unlike the other list getters, the fallback here is a new mutable list on each call.
        return (search == null || search.data == null || search.data.playlists == null ? new ArrayList<>(): search.data.playlists);
    }

    public String getQuery() {
        return search == null ? null: search.query;
    }

    public int getReturnedCount() {
        return meta == null ? 0: meta.returnedCount;
    }

    public int getTotalCount() {
        return meta == null ? 0: meta.totalCount;
    }

    public List<Track> getTracks() {
        return (search == null || search.data == null || search.data.tracks == null ?  Collections.EMPTY_LIST: search.data.tracks);
    }

    public SearchResponse mergeGenreDataIntoResults(GenresResponse response) {
        if (response != null && response.genres != null) {
            for (ArtistsResponse.Artist artist : getArtists()) {
                if (artist.links == null || artist.links.genres == null || artist.links.genres.ids == null) continue;
                // names is rebuilt so it lines up with ids index for index. An id that the genres
                // response does not know leaves null at that position.
                artist.links.genres.names = new String[artist.links.genres.ids.length];
                for (int i = 0; i < artist.links.genres.ids.length; ++i) {
                    PlayContext genre = response.getGenre(artist.links.genres.ids[i]);
                    artist.links.genres.names[i] = genre == null ? null: genre.name;
                }
            }
        }
        // Artists are changed in place, and returning this lets the call be chained.
        return this;
    }

    private static class Metadata {
        @Keep
        private int returnedCount;
        @Keep
        private int totalCount;

        private Metadata() {
        }
    }

    private static class SearchBlock {
        @Keep
        private SearchTypes data;
        @Keep
        private List<String> order;
        @Keep
        private String query;

        private SearchBlock() {
        }
    }

    private static class SearchTypes {
        @Keep
        private List<Album> albums;
        @Keep
        private List<ArtistsResponse.Artist> artists;
        @Keep
        private List<Playlist> playlists;
        @Keep
        private List<Track> tracks;

        private SearchTypes() {
        }
    }

}
