package com.zentevio.content;

import android.content.Context;

import java.util.Locale;

/**
 * The kinds of content, told apart by the prefix of their ids ("Alb.123", "pp.42", "sas.12", ...).
 */
public enum ContentIdType {
    ALBUM("alb.", "album", "\u25CE"),
    ARTIST("art.", "artist", "\u263A"),
    TRACK("tra.", "track", "\u266A"),
    EDITORIAL_PLAYLIST("pp.", "playlist", "\u2261"),
    MEMBER_PLAYLIST("mp.", "playlist", "\u2261"),
    ARTIST_STATION("sas.", "station", "\u25C9"),
    TRACK_STATION("sts.", "station", "\u25C9"),
    CUSTOM_STATION("scs.", "station", "\u25C9"),
    PROGRAMMED_STATION("ps.", "station", "\u25C9"),
    TERRESTRIAL_STATION("tes.", "station", "\u25C9"),
    GENRE("g.", "genre", "\u25A6"),
    TAG("tag.", "tag", "#"),
    EDITORIAL_POST("post.", "post", "\u270E"),
    UNKNOWN("", "", "");

    public final String prefix;
    public final String typeName;
    /** The glyph that a text view shows for this kind. */
    public final String icon;

    ContentIdType(String prefix, String typeName, String icon) {
        this.prefix = prefix;
        this.typeName = typeName;
        this.icon = icon;
    }

    /** The kind of the given id by its prefix, case ignored; UNKNOWN for null or no match. */
    public static ContentIdType fromId(String id) {
        if (id != null) {
            String lower = id.trim().toLowerCase(Locale.US);
            for (ContentIdType type : values()) {
                if (type != UNKNOWN && lower.startsWith(type.prefix)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }

    /** The kind named by a constant name ("ALBUM") or by an id; UNKNOWN when neither. */
    public static ContentIdType fromString(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        for (ContentIdType type : values()) {
            if (type.name().equalsIgnoreCase(value.trim())) {
                return type;
            }
        }
        return fromId(value);
    }

    public static boolean isOfType(String id, ContentIdType type) {
        return fromId(id) == type;
    }

    /** The track id a track station ("sts.123") is made from ("Tra.123"); other ids as they are. */
    public static String extractTrackId(String stationId) {
        if (fromId(stationId) == TRACK_STATION) {
            return "Tra." + stationId.trim().substring(TRACK_STATION.prefix.length());
        }
        return stationId;
    }

    public boolean isPlaylist() {
        return this == EDITORIAL_PLAYLIST || this == MEMBER_PLAYLIST;
    }

    public boolean isStation() {
        return this == ARTIST_STATION || this == TRACK_STATION || this == CUSTOM_STATION
                || this == PROGRAMMED_STATION || this == TERRESTRIAL_STATION;
    }

    public static boolean isStation(ContentIdType type) {
        return type != null && type.isStation();
    }

    public static boolean isPlaylist(String id) {
        return fromId(id).isPlaylist();
    }

    public static boolean isTrack(String id) {
        return fromId(id) == TRACK;
    }

    /** Genres and tags name content but play nothing themselves, nor does an unknown id. */
    public static boolean isUnplayable(String id) {
        ContentIdType type = fromId(id);
        return type == GENRE || type == TAG || type == UNKNOWN;
    }

    public static boolean isPlaylistId(String id) {
        return isPlaylist(id);
    }

    /** Artist and track stations: the radio every member gets. */
    public static boolean isBasicRadio(String id) {
        ContentIdType type = fromId(id);
        return type == ARTIST_STATION || type == TRACK_STATION;
    }

    /** Programmed and terrestrial stations play as they are sent; they can't be tuned. */
    public static boolean isUntunableStation(String id) {
        ContentIdType type = fromId(id);
        return type == PROGRAMMED_STATION || type == TERRESTRIAL_STATION;
    }

    public static boolean isStationSource(String source) {
        return fromId(source).isStation();
    }

    public static boolean isRadioSource(String source) {
        return source != null && source.toLowerCase(Locale.US).startsWith("radio");
    }

    /** Artists and playlists show in wide cells. */
    public static boolean isWide(ContentIdType type) {
        return type == ARTIST || (type != null && type.isPlaylist());
    }

    /** Stations start playing in place, with no player screen. */
    public static boolean playsWithoutPlayerScreen(String id) {
        return fromId(id).isStation();
    }

    /** Member playlists show the images of their artists. */
    public static boolean usesArtistImages(String id) {
        return fromId(id) == MEMBER_PLAYLIST;
    }

    /** Editorial playlists show a montage of their albums. */
    public static boolean usesMontage(String id) {
        return fromId(id) == EDITORIAL_PLAYLIST;
    }

    public String getDisplayName(Context context) {
        return typeName;
    }
}
