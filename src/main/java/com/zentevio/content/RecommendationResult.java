package com.zentevio.content;

import java.util.ArrayList;
import java.util.List;

/** Tracks recommended to the member; items names the same list where a screen shows its artists. */
public class RecommendationResult {
    public final List<Track> tracks;
    public final List<Track> items;

    public RecommendationResult(List<Track> tracks) {
        this.tracks = tracks == null ? new ArrayList<Track>() : tracks;
        this.items = this.tracks;
    }
}
