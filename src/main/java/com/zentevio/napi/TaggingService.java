package com.zentevio.napi;

import android.content.Context;

import com.google.gson.JsonElement;
import com.torraria.service.network.RightsFilter;
import com.zentevio.content.Artist;
import com.zentevio.content.Tag;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import paging.ApiResponse;

/** Tags of the editorial playlists, and the member's favorite tracks (NAPI). */
public class TaggingService implements com.torraria.service.network.TaggingService {

    private final NapiClient client;

    TaggingService(NapiClient client) {
        this.client = client;
    }

    public void getTags(Context context, NetworkCallback<List<Tag>> callback) {
        client.get("/tags", client::tagList, callback);
    }

    /** The member's favorite tracks from start up to end (exclusive). */
    public void getFavoriteTracks(int start, int end, NetworkCallback<ContentPage<Track>> callback) {
        client.get(NapiClient.path("/me/favorites", "target", "tracks", "offset", start, "limit", end - start),
                answer -> NapiClient.page(answer, client.tracks(favorites(answer))), callback);
    }

    /** The favorite tracks of the member with the guid, a page of limit from offset. */
    public void getFavoriteTracks(Context context, String guid, int offset, int limit,
                                  NetworkCallback<ContentPage<Track>> callback) {
        client.get(NapiClient.path("/members/" + guid + "/favorites", "target", "tracks", "offset", offset, "limit", limit),
                answer -> NapiClient.page(answer, client.tracks(favorites(answer))), callback);
    }

    /** The member's favorite tracks from start up to end (exclusive), as an Observable. */
    public Observable<ContentPage<Track>> getFavoriteTracks(int start, int end) {
        return client.observe(NapiClient.path("/me/favorites", "target", "tracks", "offset", start, "limit", end - start),
                answer -> NapiClient.page(answer, client.tracks(favorites(answer))));
    }

    /** The tags of the genre's editorial playlists. */
    public Observable<List<Tag>> getTagsForGenre(String genreId) {
        return client.observe("/tags", answer -> {
            List<Tag> tags = new ArrayList<>();
            for (Tag tag : client.tagList(answer)) {
                if (tag.getGenre() != null && genreId != null && genreId.equalsIgnoreCase(tag.getGenre().getId())) {
                    tags.add(tag);
                }
            }
            return tags;
        });
    }

    /** The member's favorite tracks from start up to end (exclusive), filtered by their rights as asked. */
    public Single<ApiResponse<List<Track>>> getFavoriteTracks(int start, int end, RightsFilter rights) {
        return client.observe(NapiClient.path("/me/favorites", "target", "tracks", "offset", start, "limit", end - start,
                "rights", rights.value), answer -> AlbumService.page(client.tracks(favorites(answer)), answer)).firstOrError();
    }

    /** Tags the track in the background: a favorite joins the member's favorites, other tags their tag's list. */
    @Override
    public void tag(Track track, TagType type) {
        if (type == TagType.TRACK_FAVORITE) {
            client.addFavorite(null, track.getId(), null, null);
        } else {
            java.util.Map<String, String> body = new java.util.HashMap<>();
            body.put("id", track.getId());
            client.load("POST", "/me/tags/" + type.value + "/tracks", body, answer -> Boolean.TRUE, null);
        }
    }

    @Override
    public void untag(Track track, TagType type) {
        String path = type == TagType.TRACK_FAVORITE ? "/me/favorites/" + track.getId()
                : "/me/tags/" + type.value + "/tracks/" + track.getId();
        client.load("DELETE", path, null, answer -> Boolean.TRUE, null);
    }

    /** A skip with nothing playing (no track) tags nothing. */
    @Override
    public void tagTrack(Track track, TagType type) {
        if (track != null) {
            tag(track, type);
        }
    }

    /** The member's favorite artists (the picks that onboarding tags), a page of limit from offset. */
    public Observable<ApiResponse<List<Artist>>> getTaggedItems(int limit, int offset) {
        return client.observe(NapiClient.path("/me/favorites", "target", "artists", "offset", offset, "limit", limit),
                answer -> AlbumService.page(client.artists(favorites(answer)), answer));
    }

    /** Takes the items with the ids off the member's favorites; completes at once for none. */
    public Completable resetTags(Context context, List<String> ids) {
        return ids.isEmpty() ? Completable.complete()
                : client.observe("DELETE", "/me/favorites/" + String.join(",", ids), null, answer -> Boolean.TRUE).ignoreElements();
    }

    /** The favorites' data of an answer: {"favorites": {"data": {"tracks": [...]}}}. */
    static JsonElement favorites(JsonElement answer) {
        return answer.getAsJsonObject().getAsJsonObject("favorites").get("data");
    }

    /** Tells the service in the background what the member did with the track (the trigger's tag on it). */
    public void reportTrackAction(String trackId, com.torraria.service.network.Tagging.Trigger trigger) {
        java.util.Map<String, String> body = new java.util.HashMap<>();
        body.put("id", trackId);
        client.load("POST", "/me/tags/" + trigger.value + "/tracks", body, answer -> Boolean.TRUE, null);
    }

    /** Puts the tracks on the member's blacklist (suggested no more); the callback gets the ids that the service took. */
    public void addToBlacklist(List<String> trackIds, NetworkCallback<List<String>> callback) {
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        body.put("tracks", new ArrayList<>(trackIds));
        client.load("POST", "/me/blacklist", body, answer -> {
            List<String> taken = new ArrayList<>();
            for (JsonElement id : answer.getAsJsonObject().getAsJsonArray("tracks")) {
                taken.add(id.getAsString());
            }
            return taken;
        }, callback);
    }

    /** Tracks for a playlist that holds the seeds, none of exclude or of those the member declined. */
    public void getTrackSuggestions(List<String> seeds, List<String> exclude, int limit, NetworkCallback<List<Track>> callback) {
        client.get(NapiClient.path("/me/recommendations/tracks", "seeds", String.join(",", seeds),
                "exclude", String.join(",", exclude), "limit", limit), client::tracks, callback);
    }
}
