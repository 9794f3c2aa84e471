package com.zentevio.content;

/**
 * The kinds of content that play contexts and reports name; each stands for a kind of
 * {@link ContentType2}, whose id prefixes decide.
 */
public enum RhapsodyContentType {
    ALBUM(ContentType2.ALBUM),
    ARTIST(ContentType2.ARTIST),
    TRACK(ContentType2.TRACK),
    EDITORIAL_PLAYLIST(ContentType2.EDITORIAL_PLAYLIST),
    MEMBER_PLAYLIST(ContentType2.MEMBER_PLAYLIST),
    ARTIST_STATION(ContentType2.ARTIST_STATION),
    TRACK_STATION(ContentType2.TRACK_STATION),
    CUSTOM_STATION(ContentType2.CUSTOM_STATION),
    PROGRAMMED_STATION(ContentType2.PROGRAMMED_STATION),
    GENRE(ContentType2.GENRE),
    TAG(ContentType2.TAG),
    UNKNOWN(ContentType2.UNKNOWN);

    /** The container id of the member's favorite tracks. */
    public static final String FAVORITES_ID = "favorites";

    public final ContentType2 type;

    RhapsodyContentType(ContentType2 type) {
        this.type = type;
    }

    /** The kind of an id, or of a kind's name; UNKNOWN when neither. */
    public static RhapsodyContentType getRhapsodyContentType(String idOrName) {
        ContentType2 type = ContentType2.fromString(idOrName);
        for (RhapsodyContentType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public static boolean isType(String id, RhapsodyContentType type) {
        return type != null && ContentType2.fromId(id) == type.type;
    }

    public static boolean isAlbum(String id) {
        return isType(id, ALBUM);
    }

    public static boolean isArtist(String id) {
        return isType(id, ARTIST);
    }

    public static boolean isEditorialPlaylist(String id) {
        return isType(id, EDITORIAL_PLAYLIST);
    }

    public static boolean isMemberPlaylist(String id) {
        return isType(id, MEMBER_PLAYLIST);
    }

    public static boolean isPlaylist(String id) {
        return ContentType2.isPlaylist(id);
    }

    public static boolean isStation(String id) {
        return ContentType2.fromId(id).isStation();
    }
}
