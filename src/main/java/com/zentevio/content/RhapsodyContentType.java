package com.zentevio.content;

/**
 * The kinds of content that play contexts and reports name; each stands for a kind of
 * {@link ContentIdType}, whose id prefixes decide.
 */
public enum RhapsodyContentType {
    ALBUM(ContentIdType.ALBUM),
    ARTIST(ContentIdType.ARTIST),
    TRACK(ContentIdType.TRACK),
    EDITORIAL_PLAYLIST(ContentIdType.EDITORIAL_PLAYLIST),
    MEMBER_PLAYLIST(ContentIdType.MEMBER_PLAYLIST),
    ARTIST_STATION(ContentIdType.ARTIST_STATION),
    TRACK_STATION(ContentIdType.TRACK_STATION),
    CUSTOM_STATION(ContentIdType.CUSTOM_STATION),
    PROGRAMMED_STATION(ContentIdType.PROGRAMMED_STATION),
    GENRE(ContentIdType.GENRE),
    TAG(ContentIdType.TAG),
    UNKNOWN(ContentIdType.UNKNOWN);

    /** The container id of the member's favorite tracks. */
    public static final String FAVORITES_ID = "favorites";

    public final ContentIdType type;

    RhapsodyContentType(ContentIdType type) {
        this.type = type;
    }

    /** The kind of an id, or of a kind's name; UNKNOWN when neither. */
    public static RhapsodyContentType getRhapsodyContentType(String idOrName) {
        ContentIdType type = ContentIdType.fromString(idOrName);
        for (RhapsodyContentType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public static boolean isType(String id, RhapsodyContentType type) {
        return type != null && ContentIdType.fromId(id) == type.type;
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
        return ContentIdType.isPlaylist(id);
    }

    public static boolean isStation(String id) {
        return ContentIdType.fromId(id).isStation();
    }
}
