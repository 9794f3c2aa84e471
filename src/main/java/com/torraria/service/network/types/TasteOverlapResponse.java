package com.torraria.service.network.types;

import java.util.List;

/** How much of a member's taste another member shares: the score and what they both play. */
public class TasteOverlapResponse {
    public String id;
    public String type;
    public int score;
    public Overlap overlap;

    public static class Overlap {
        public List<String> artists;
        public List<String> genres;
        public List<String> tracks;
    }
}
