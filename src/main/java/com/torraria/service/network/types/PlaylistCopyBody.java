/*
 * Builds the body for a playlist copy request: a playlist id and a name, nested under playlists.
 */
package com.torraria.service.network.types;

public class PlaylistCopyBody {

    Playlist playlists;

    public PlaylistCopyBody(String id, String name) {
        playlists = new Playlist(id, name);
    }

    private static class Playlist {
        public final String id;
        public final String name;

        private Playlist(String id, String name) {
            this.name = name;
            this.id = id;
        }
    }

}
