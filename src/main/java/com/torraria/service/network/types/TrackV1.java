/*
 * Plain data record for a v1 track, with artist, album and genre as nested objects.
 */
package com.torraria.service.network.types;

/**
 * Data structure from v1 of the Torraria API
 */
public class TrackV1 {
    public String id;
    public String name;
    public String sample;
    public int duration;
    public int disc;
    public Artist artist;
    public Album album;
    public Genre genre;

    public static class Artist {
        public String id;
        public String name;
    }

    public static class Album {
        public String id;
        public String name;
    }

    /**
     * Genre carries only an id, unlike artist and album, which also carry names.
     */
    public static class Genre {
        public String id;
    }
}
