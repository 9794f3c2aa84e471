/*
 * Exposes the recommended tracks and, separately, a map from lower-cased track id to the reason
 * each track was recommended. Callers join the two themselves.
 */
package com.torraria.service.network.types;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecommendedTracksResponse {
    Meta meta;
    Track[] tracks;

    public static class Meta {
        Match[] matched;
    }

    public static class Match {
        String id;
        Reason reason;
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

    /**
     * Builds a new map on each call. Lookups must lowercase the track id with Locale.US, and
     * repeated ids keep the last reason. A null match id throws.
     */
    public Map<String, Reason> getReasonByIdMap() {
        Map<String, Reason> reasonMap = new HashMap<>();
        if (meta != null && meta.matched != null) {
            for (Match match : meta.matched) {
                reasonMap.put(match.id.toLowerCase(Locale.US), match.reason);
            }
        }
        return reasonMap;
    }

    public List<Track> getTracks() {
        if (tracks == null) {
            return Collections.emptyList();
        }
        // Arrays.asList gives a fixed-size view over the array, so add or remove throws.
        return Arrays.asList(tracks);
    }
}
