/*
 * Holds one charts answer: paging counts and a range in Meta, and in Result a separate list each
 * for tracks, albums, artists, genres and play counts.
 */
package com.torraria.service.network.types;

import java.util.List;

public class ChartsResponse {
    public Meta meta;
    public Result charts;

    public static class Meta {
        public int offset;
        public int limit;
        public String range;
        public int returnedCount;
    }

    public static class Result {
        public List<Track> tracks;
        public List<Album> albums;
        public List<ArtistsResponse.Artist> artists;
        public List<GenresResponse.Genre> genres;
        public List<PlayCount> playCount;

        /**
         * Pairs a content id with its play count, kept apart from the items themselves.
         */
        public static class PlayCount {
            public String id;
            public int playCount;
        }
    }
}
