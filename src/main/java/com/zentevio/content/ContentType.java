package com.zentevio.content;

import android.content.Context;

/**
 * The kind of an item in multi-type results (search, tags, favorites) and menus: the kinds of
 * {@link ContentIdType} with PLAYLIST for any playlist and FAVORITES for the member's favorites.
 */
public enum ContentType {
    ALBUM,
    ARTIST,
    TRACK,
    PLAYLIST,
    EDITORIAL_PLAYLIST,
    MEMBER_PLAYLIST,
    ARTIST_STATION,
    TRACK_STATION,
    CUSTOM_STATION,
    PROGRAMMED_STATION,
    TERRESTRIAL_STATION,
    GENRE,
    TAG,
    FAVORITES,
    UNKNOWN;

    /** The kind of an id, by its prefix. */
    public static ContentType fromId(String id) {
        try {
            return valueOf(ContentIdType.fromId(id).name());
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }

    public static ContentType getRhapsodyContentType(String id) {
        return fromId(id);
    }

    public boolean isPlaylist() {
        return this == PLAYLIST || this == EDITORIAL_PLAYLIST || this == MEMBER_PLAYLIST;
    }

    public boolean isStation() {
        return this == ARTIST_STATION || this == TRACK_STATION || this == CUSTOM_STATION
                || this == PROGRAMMED_STATION || this == TERRESTRIAL_STATION;
    }

    public String getDisplayName(Context context) {
        if (isPlaylist()) {
            return ContentIdType.EDITORIAL_PLAYLIST.getDisplayName(context);
        }
        if (this == FAVORITES || this == UNKNOWN) {
            return "";
        }
        return ContentIdType.valueOf(name()).getDisplayName(context);
    }
}
