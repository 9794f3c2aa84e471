package com.torraria.service.network;

/** What a search of the catalog asks for: the kind of content, and which playlists. */
public interface SearchService {

    /** One kind of content, as the search's "type" parameter names it. */
    enum Type {
        ALBUM("album"),
        ARTIST("artist"),
        TRACK("track"),
        PLAYLIST("playlist");

        public final String value;

        Type(String value) {
            this.value = value;
        }
    }

    /** The kinds of content of a search screen's tab. */
    enum ContentType {
        ALBUMS("album"),
        ARTISTS("artist"),
        TRACKS("track"),
        PLAYLISTS("playlist");

        public final String value;

        ContentType(String value) {
            this.value = value;
        }
    }

    /** Editorial playlists, or the members' own. */
    enum PlaylistType {
        EDITORIAL("editorial"),
        MEMBER("member");

        public final String value;

        PlaylistType(String value) {
            this.value = value;
        }
    }
}
