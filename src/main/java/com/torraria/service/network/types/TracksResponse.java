/*
 * Holds a list of v2 tracks whose shape differs from TrackV1. Artist and album appear as flat id
 * and name fields, formats as an array, and related albums, artists, genres and tags as link
 * groups.
 */
package com.torraria.service.network.types;

import java.util.List;

/**
 * This wrapper for the results of Torraria API v2 Tracks has the sole
 * purpose of letting the track entries be different from {@link TrackV1}
 *
 */
public class TracksResponse {

    public static class Track {
        public static class Format {
            public String name;
            public String type;
            public String bitrate;
        }
        public static class Links {
            public Link albums;
            public Link artists;
            public Link genres;
            public Link tags;
        }

        public String name;
        public String artistId;
        public String artistName;
        public int disc;
        public boolean explicit;
        public int index;
        public String isrc;
        public int playbackSeconds;
        public String previewURL;
        public String albumId;
        public String albumName;
        public String id;
        public Links links;
        public Format[] formats;
        public String shortcut;
        public String href;
        public boolean isStreamable;

        /**
         * Any exception while reading links.genres.ids, such as links or genres being null, yields
         * null, so callers must handle a null array.
         */
        public String[] getGenreIds() {
            try {
                return links.genres.ids;
            }
            catch (Exception e) {
                return null;
            }
        }
    }

    public List<Track> tracks;
}
