/*
 * Names the content kinds the service uses, each tied to its wire string.
 */
package com.torraria.service.network.types;

public enum ContentType {

    TRACK("track"),
    ARTIST("artist"),
    ALBUM("album"),
    GENRE("genre"),
    PLAYLIST("playlist"),
    STATION("station"),
    MEMBER("member"),
    TAG("tag"),
    IMAGE("image"),
    UNKNOWN("unknown");

    public final String name;

    ContentType(String name) {
        this.name = name;
    }

    /**
     * Matches ignoring case, so "Album" gives ALBUM. Null or an unlisted string gives UNKNOWN
     * rather than throwing.
     */
    public static ContentType from(String name) {
        for(ContentType x : ContentType.values()) {
            if(x.name.equalsIgnoreCase(name)) {
                return x;
            }
        }
        return UNKNOWN;
    }
}
