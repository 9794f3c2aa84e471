/*
 * Turns a recommendations answer into RecommendedAlbum pairs by joining each album to the reason
 * listed for its id in meta.matched. Ids are compared in lower case on both sides, so a match id
 * of "ABC" finds an album with id "abc". getAlbums first builds the id-to-reason map, then
 * buildRecommendedAlbums walks the albums in their original order.
 */
package com.torraria.service.network.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecommendedAlbumsResponse {
    Meta meta;
    Album[] albums;

    public static class Meta {
        Match[] matched;
    }

    public static class Match {
        String id;
        Reason reason;
    }

    public static class RecommendedAlbum {
        public final Album album;
        public final Reason reason;

        public RecommendedAlbum(Album album, Reason reason) {
            this.album = album;
            this.reason = reason;
        }

        public boolean hasReason() {
            return reason != null;
        }
    }

    public static class Reason {
        public final String id;
        public final String type;
        public final String name;

        public Reason(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    private List<RecommendedAlbum> buildRecommendedAlbums(Map<String, Reason> reasonMap) {
        List<RecommendedAlbum> out = new ArrayList<>();
        for (Album album : albums) {
            // Lowercases album.id in place as well as using it as the key, so after getAlbums the
            // Album objects hold lower-case ids. A null id throws here.
            String lower = album.id = album.id.toLowerCase(Locale.US);
            out.add(new RecommendedAlbum(album, reasonMap.get(lower)));
        }
        return out;
    }

    /**
     * Albums without a matching reason still appear, with a null reason that hasReason reports. A
     * null albums array gives an empty list.
     */
    public List<RecommendedAlbum> getAlbums() {

        if(albums == null) {
            return new ArrayList<RecommendedAlbum>();
        }

        Map<String, Reason> reasonMap = new HashMap<>();
        if (meta != null && meta.matched != null) {
            for (Match match : meta.matched) {
                // A later match with the same id replaces an earlier one, and a null match id
                // throws.
                reasonMap.put(match.id.toLowerCase(Locale.US), match.reason);
            }
        }
        return buildRecommendedAlbums(reasonMap);
    }
}
