/*
 * Holds playlists from a search, with a total count in separate metadata.
 */
package com.torraria.service.network.types;

import java.util.List;

public class PlaylistSearchResponse {
    public List<Playlist> data;

    public static class Metadata {
        public int totalCount;
    }
    public Metadata meta;
}
