/*
 * Carries a page of playlists along with total and returned counts.
 */
package com.torraria.service.network.types;

import java.util.List;

public class PlaylistsResponse {
    public Metadata meta;
    public List<Playlist> playlists;

    /**
     * Checks only that meta arrived. A meta with totalCount 0 still counts as set.
     */
    public boolean isTotalCountSet() {
        return meta != null ;
    }

    public static class Metadata {

        public int totalCount;
        public int returnCount;

    }
}
