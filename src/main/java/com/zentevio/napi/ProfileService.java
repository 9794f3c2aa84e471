package com.zentevio.napi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.content.ContentItem;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

/** Members' profiles and the member's listening history (NAPI). */
public class ProfileService {

    private final NapiClient client;

    ProfileService(NapiClient client) {
        this.client = client;
    }

    private Profile profile(String guid) throws IOException {
        JsonObject answer = client.fetch("GET", "/members/" + guid, null).getAsJsonObject();
        JsonElement metadata = answer.has("members") && answer.getAsJsonArray("members").size() > 0
                ? answer.getAsJsonArray("members").get(0) : answer.get("me");
        if (metadata == null) {
            throw new NapiClient.NapiException(404, "No member " + guid);
        }
        return new Profile(client.object(metadata, ProfileMetadata.class));
    }

    public void getProfile(String guid, NetworkCallback<? super Profile> callback) {
        client.get("/members/" + guid, answer -> profile(guid), callback);
    }

    public Observable<Profile> getProfile(String guid) {
        return client.observe("/members/" + guid, answer -> profile(guid));
    }

    public void fetchProfile(String guid, NetworkCallback<? super Profile> callback) {
        getProfile(guid, callback);
    }

    public void loadProfile(String guid, NetworkCallback<? super Profile> callback) {
        getProfile(guid, callback);
    }

    /** Whether the member follows every one of the profiles. */
    public void loadFollowingState(List<Profile> profiles, NetworkCallback<? super Boolean> callback) {
        client.get(NapiClient.path("/me/following", "limit", 200), answer -> {
            java.util.Set<String> followed = new java.util.HashSet<>();
            for (ProfileMetadata member : client.list(answer, "members", ProfileMetadata.class)) {
                followed.add(member.id);
            }
            for (Profile profile : profiles) {
                if (!followed.contains(profile.getGuid())) {
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }, callback);
    }

    /**
     * What the member played from lately, newest first, each once: the albums, playlists and
     * stations of the plays' contexts, up to limit.
     */
    public void getRecentlyPlayed(int limit, NetworkCallback<List<ContentItem>> callback) {
        client.get(NapiClient.path("/me/listens", "limit", 200), answer -> {
            Map<String, String> contexts = new LinkedHashMap<>();
            JsonObject meta = answer.getAsJsonObject().getAsJsonObject("meta");
            if (meta != null && meta.has("contexts")) {
                for (JsonElement context : meta.getAsJsonArray("contexts")) {
                    JsonObject object = context.getAsJsonObject();
                    if (contexts.size() < limit && object.has("contextId") && object.has("contextType")) {
                        contexts.put(object.get("contextId").getAsString(), object.get("contextType").getAsString());
                    }
                }
            }
            List<ContentItem> items = new ArrayList<>();
            for (Map.Entry<String, String> context : contexts.entrySet()) {
                String path = "/" + context.getValue() + "s/" + context.getKey();
                List<? extends ContentItem> found;
                switch (context.getValue()) {
                    case "album":
                        found = client.albums(client.fetch("GET", path, null));
                        break;
                    case "playlist":
                        found = client.playlists(client.fetch("GET", path, null));
                        break;
                    case "station":
                        found = client.stations(client.fetch("GET", path, null));
                        break;
                    default:
                        continue;
                }
                items.addAll(found);
            }
            return items;
        }, callback);
    }
}
