/*
 * Plain track record with nested artist, album and genre references; disc and duration are ints
 * and stay 0 when never set.
 */
package com.zentevio.net.response;

public class Track {
    public String name;
    public String sample;
    public Artist artist;
    public Album album;
    public Genre genre;
    public int disc;
    public int duration;
    public String id;

    public static class Artist {
        public String name;
        public String id;
    }

    public static class Album {
        public String name;
        public String id;
    }

    public static class Genre {
        public String id;
    }
}
