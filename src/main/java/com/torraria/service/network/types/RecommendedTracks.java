package com.torraria.service.network.types;

import java.util.List;

/**
 * Track recommendation list returned in a user recommendation response
 */
public class RecommendedTracks {

    public final List<Track> tracks;

    /**
     * Stores the list as given, without copying it.
     */
    public RecommendedTracks(List<Track> recommendedTracks) {
        this.tracks = recommendedTracks;
    }

}
