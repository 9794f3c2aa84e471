/*
 * Builds the request shape for a list of track ids, wrapping each id in its own object.
 */
package com.torraria.service.network.types;

import java.util.List;

@SuppressWarnings({"unused", "PMD.AccessorMethodGeneration"})
public class TrackIds {
    public TrackId[] tracks;

    public static TrackIds fromIds(List<String> ids) {
        TrackIds trackIds = new TrackIds();
        // ids must be non-null. The array matches its size and iteration order, so ["a", "b"]
        // gives two entries with ids "a" then "b".
        trackIds.tracks = new TrackId[ids.size()];
        int index = 0;
        for (String id : ids) {
            TrackId trackId = new TrackId();
            trackId.id = id;
            trackIds.tracks[index] = trackId;
            index++;
        }
        return trackIds;
    }

    public static class TrackId {
        public String id;
    }

}
