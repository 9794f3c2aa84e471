/*
 * Holds one matched track's four string fields, set once at construction and never changed, and
 * can copy them into a Bundle.
 */
package core;

import android.os.Bundle;

/**
 * The track that a match found.
 */
public class MatchedTrack {

    private final String trackId;
    private final String title;
    private final String artistName;
    private final String albumId;

    public MatchedTrack(String trackId, String title, String artistName, String albumId) {
        this.trackId = trackId;
        this.title = title;
        this.artistName = artistName;
        this.albumId = albumId;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumId() {
        return albumId;
    }

    /** The track for the match result widget's broadcast. */
    public Bundle toBundle() {
        // The keys carry a "matchedTrack." prefix, and the title is stored under trackTitle rather
        // than title, so the receiver must read these exact keys. Null fields are stored as null
        // values.
        Bundle bundle = new Bundle();
        bundle.putString("matchedTrack.trackId", trackId);
        bundle.putString("matchedTrack.trackTitle", title);
        bundle.putString("matchedTrack.artistName", artistName);
        bundle.putString("matchedTrack.albumId", albumId);
        return bundle;
    }
}
