/*
 * Wraps NapiClient requests for member profiles, the member's following list, listening history,
 * profile edits and picture upload. Reads come in a callback form through client.get and an
 * Observable form through client.observe; the three Observable reads in the middle of the class
 * and both Completable writes deliver on the Android main thread, and the writes run on the io
 * scheduler. Some answer mappers make further blocking client.fetch calls, so one call to
 * getRecentlyPlayed or loadProfiles can issue many requests. getProfileItems turns the callback of
 * getRecentlyPlayed into an Observable.
 */
package com.zentevio.napi;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.content.ContentItem;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Members' profiles and the member's listening history (NAPI). */
public class ProfileService {

    private final NapiClient client;

    ProfileService(NapiClient client) {
        this.client = client;
    }

    /**
     * Issues its own GET of /members/{guid} and reads that answer, not the one given to a mapper.
     * It takes the first entry of a non-empty "members" array, otherwise the "me" member; when
     * neither is there, metadata is null and a 404 NapiException is thrown.
     */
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

    /**
     * This method and the next both just forward to getProfile with the same callback.
     */
    public void fetchProfile(String guid, NetworkCallback<? super Profile> callback) {
        getProfile(guid, callback);
    }

    public void loadProfile(String guid, NetworkCallback<? super Profile> callback) {
        getProfile(guid, callback);
    }

    /** Whether the member follows every one of the profiles. */
    public void loadFollowingState(List<Profile> profiles, NetworkCallback<? super Boolean> callback) {
        // Only one page of up to 200 followed members is read, so a profile followed beyond those
        // 200 counts as not followed. The answer is TRUE only when every guid is among the
        // followed ids; an empty profiles list gives TRUE.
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
            // Keyed by contextId so that repeated plays of one album, playlist or station yield
            // one entry, kept in first-seen order; a repeated id keeps its place but takes the
            // later contextType.
            Map<String, String> contexts = new LinkedHashMap<>();
            JsonObject meta = answer.getAsJsonObject().getAsJsonObject("meta");
            if (meta != null && meta.has("contexts")) {
                for (JsonElement context : meta.getAsJsonArray("contexts")) {
                    JsonObject object = context.getAsJsonObject();
                    // The size check stops new ids once limit is reached; limit 0 or less gives an
                    // empty map and so an empty list.
                    if (contexts.size() < limit && object.has("contextId") && object.has("contextType")) {
                        contexts.put(object.get("contextId").getAsString(), object.get("contextType").getAsString());
                    }
                }
            }
            List<ContentItem> items = new ArrayList<>();
            for (Map.Entry<String, String> context : contexts.entrySet()) {
                // Pluralizes the context type into the path, for example type "album" and id "a1"
                // give /albums/a1; each listed context costs one blocking GET inside this mapper.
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
                    // Context types other than album, playlist and station are skipped without a
                    // request.
                    default:
                        continue;
                }
                items.addAll(found);
            }
            return items;
        }, callback);
    }

    /** The signed-in member's own profile (/me); the answers of these three arrive on the main thread. */
    public Observable<Profile> loadProfile() {
        return client.observe("/me", answer -> new Profile(client.object(answer.getAsJsonObject().get("me"), ProfileMetadata.class)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Saves the member's real name, screen name and visibility; a taken screen name fails with 409. */
    public Completable updateProfileMetadata(ProfileMetadata metadata) {
        // The body is {"me": {realName, screenName, visibility}}; LinkedHashMap keeps the keys in
        // this order.
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("realName", metadata.realName);
        me.put("screenName", metadata.screenName);
        me.put("visibility", metadata.visibility);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("me", me);
        // fromCallable runs the PUT only when subscribed, and again for each subscription; the
        // answer is dropped and an exception from fetch becomes onError.
        return Completable.fromCallable(() -> client.fetch("PUT", "/me", body))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Uploads the member's picture, as a JPEG. */
    public Completable uploadProfileImage(Bitmap image) {
        return Completable.fromCallable(() -> {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Compresses in memory at JPEG quality 90, then passes the bytes with the form field
            // name "avatar", file name avatar.jpg and type image/jpeg.
            image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            return client.upload("/me/avatar", "avatar", "avatar.jpg", "image/jpeg", jpeg.toByteArray());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Members whose screen name or real name holds the text (/me/search/members). */
    public Observable<List<Profile>> searchProfiles(String text) {
        return client.observe(NapiClient.path("/me/search/members", "q", text), this::profiles)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The members the signed-in member follows (their friends), but for those already shown. */
    public Observable<List<Profile>> getFriends(List<Profile> shown) {
        // Like loadFollowingState, this reads only the first 200 followed members; those whose
        // guid is in shown are left out, and the rest keep the server's order.
        return client.observe(NapiClient.path("/me/following", "limit", 200), answer -> {
            java.util.Set<String> listed = new java.util.HashSet<>();
            for (Profile profile : shown) {
                listed.add(profile.getGuid());
            }
            List<Profile> friends = new ArrayList<>();
            for (Profile profile : profiles(answer)) {
                if (!listed.contains(profile.getGuid())) {
                    friends.add(profile);
                }
            }
            return friends;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads only the "members" array of an answer, one Profile per entry; unlike profile(), it
     * does not fall back to "me".
     */
    private List<Profile> profiles(JsonElement answer) {
        List<Profile> profiles = new ArrayList<>();
        for (ProfileMetadata member : client.list(answer, "members", ProfileMetadata.class)) {
            profiles.add(new Profile(member));
        }
        return profiles;
    }

    /** The profiles of the members with the guids, in their order. */
    public void loadProfiles(List<String> guids, NetworkCallback<? super List<Profile>> callback) {
        // An empty list succeeds at once on the caller's thread with no request made.
        if (guids.isEmpty()) {
            callback.onSuccess(new ArrayList<Profile>());
            return;
        }
        // The first guid goes through client.get, and the rest are fetched one after another
        // inside its mapper, so [a, b, c] makes three requests and keeps that order; a guid whose
        // answer has no members adds nothing.
        client.get("/members/" + guids.get(0), answer -> {
            List<Profile> found = profiles(answer);
            for (String guid : guids.subList(1, guids.size())) {
                found.addAll(profiles(client.fetch("GET", "/members/" + guid, null)));
            }
            return found;
        }, callback);
    }

    /** The member's recently played items (getRecentlyPlayed) as a stream: the profile's items of the library list. */
    public Observable<List<ContentItem>> getProfileItems(int limit) {
        // Each subscription starts a new getRecentlyPlayed call; success emits the one list and
        // completes, and failure passes the exception to onError.
        return Observable.create(emitter -> getRecentlyPlayed(limit, new NetworkCallback<List<ContentItem>>() {
            @Override
            public void onError(Exception exc) {
                emitter.onError(exc);
            }

            @Override
            public void onSuccess(List<ContentItem> items) {
                emitter.onNext(items);
                emitter.onComplete();
            }
        }));
    }
}
