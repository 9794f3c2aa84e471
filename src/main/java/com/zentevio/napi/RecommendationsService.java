package com.zentevio.napi;

import com.zentevio.content.RecommendationResult;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;

import java.util.List;

/** The member's recommendations: tracks from the members they follow and match (NAPI). */
public class RecommendationsService {

    private final NapiClient client;

    RecommendationsService(NapiClient client) {
        this.client = client;
    }

    /** The recommended tracks of the members the member follows and matches, combined. */
    public void getRecommendedArtists(int limit, NetworkCallback<RecommendationResult> callback) {
        client.getTrendingTodayTracks(limit, callback);
    }

    public void getMatchedUsers(int limit, int perTypeLimit, NetworkCallback<List<Profile>> callback) {
        client.getMatchedUsers(limit, perTypeLimit, callback);
    }

    /** The tracks that the member with the guid recommends. */
    public void getUserTracks(String guid, NetworkCallback<List<Track>> callback) {
        client.getRecommendedTracksByUser(guid, callback);
    }
}
