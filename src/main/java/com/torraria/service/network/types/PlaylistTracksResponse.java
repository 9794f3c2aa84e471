/*
 * Pairs a page of playlist tracks with its paging Meta, and guarantees that neither getter returns
 * null. Query holds a limit, an offset and a next marker for requesting a page.
 */
package com.torraria.service.network.types;

import com.torraria.service.network.types.v2.Meta;

import java.util.Collections;
import java.util.List;

public class PlaylistTracksResponse {

    List<Track> tracks;
    public Meta meta;

    public PlaylistTracksResponse(Meta meta, List<Track> tracks) {
        this.tracks = tracks;
        // Replaces a null meta with a blank Meta, so readers of the public field need no null
        // check.
        if (meta != null) {
            this.meta = meta;
        } else {
            this.meta = new Meta();
        }
    }

    public List<Track> getTracks() {
        // Returns a shared immutable empty list when no tracks were given. Otherwise the stored
        // list itself is returned.
        if (tracks == null) {
            return Collections.emptyList();
        }
        return tracks;
    }

    public static class Query {
        public final int limit;
        public final int offset;
        public final String next;

        public Query(int limit, int offset, String next) {
            this.limit = limit;
            this.offset = offset;
            this.next = next;
        }
    }

}
