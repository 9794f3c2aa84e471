package com.torraria.service.network;

/** Values of the NAPI's query parameters. */
public final class NetworkConstants {

    private NetworkConstants() {
    }

    /** The "type" of a search: what kind of content it looks for. */
    public enum SearchType {
        ALBUM("album"),
        ARTIST("artist"),
        TRACK("track"),
        PLAYLIST("playlist");

        public final String value;

        SearchType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** Who made a playlist: the editors or a member. */
    public enum PlaylistCategory {
        EDITORIAL("editorial"),
        MEMBER("member");

        public final String value;

        PlaylistCategory(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
