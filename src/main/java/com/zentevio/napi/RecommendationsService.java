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

    /** A page of the tracks that the top listeners play and favor. */
    public void loadTopListenersTracks(int limit, NetworkCallback<? super common.PageResult<Track>> callback) {
        client.get(NapiClient.path("/me/recommendations/listeners/tracks", "limit", limit),
                answer -> NapiClient.page(answer, client.tracks(answer)), callback);
    }

    /** A page of today's tracks from all of the sources combined. */
    public void loadTrendingTodayTracks(int limit, NetworkCallback<? super common.PageResult<Track>> callback) {
        client.get(NapiClient.path("/me/recommendations/combined/tracks", "limit", limit),
                answer -> NapiClient.page(answer, client.tracks(answer)), callback);
    }

    /** The tracks that the members the member follows play and favor, with those members' ids. */
    public void loadFriendsTracks(int limit, NetworkCallback<? super common.TracksUpdate> callback) {
        client.get(NapiClient.path("/me/recommendations/following/tracks", "limit", limit), answer -> {
            List<String> friends = new java.util.ArrayList<>();
            for (com.torraria.service.network.types.user.ProfileMetadata member : client.list(
                    client.fetch("GET", NapiClient.path("/me/following", "limit", 200), null), "members",
                    com.torraria.service.network.types.user.ProfileMetadata.class)) {
                friends.add(member.id);
            }
            return new common.TracksUpdate(client.tracks(answer), friends);
        }, callback);
    }

    /** A page of the tracks that the member with the guid recommends. */
    public void loadUserTracks(String guid, NetworkCallback<? super common.PageResult<Track>> callback) {
        client.get("/me/recommendations/" + guid + "/tracks",
                answer -> NapiClient.page(answer, client.tracks(answer)), callback);
    }

    /** The member's taste overlap with the signed-in one, kept on the profile as its percent. */
    public void loadTasteOverlap(Profile profile, NetworkCallback<? super Profile> callback) {
        client.get("/me/tasteprofiles/" + profile.getGuid(), answer -> {
            profile.setOverlapPercent(client.object(answer, com.torraria.service.network.types.TasteOverlapResponse.class).score);
            return profile;
        }, callback);
    }
}
