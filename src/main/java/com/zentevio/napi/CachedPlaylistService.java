package com.zentevio.napi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import paging.ApiResponse;
import paging.EmptyPagedResult;

/** Playlists: editorial and member playlists, the member's own and the ones they follow (NAPI). */
public class CachedPlaylistService {

    private final NapiClient client;

    CachedPlaylistService(NapiClient client) {
        this.client = client;
    }

    private Playlist playlist(JsonElement answer, String id) throws NapiClient.NapiException {
        return (Playlist) AlbumService.first(client.playlists(answer), id);
    }

    private Playlist withTracks(String id) throws java.io.IOException {
        Playlist playlist = playlist(client.fetch("GET", "/playlists/" + id, null), id);
        playlist.setTracks(client.tracks(client.fetch("GET", NapiClient.path("/playlists/" + id + "/tracks", "limit", 200), null)));
        return playlist;
    }

    /** The playlists of the ids as one page; no ids give an empty page. */
    public void getPlaylists(List<?> ids, NetworkCallback<ApiResponse> callback) {
        if (ids == null || ids.isEmpty()) {
            callback.onSuccess(EmptyPagedResult.empty());
            return;
        }
        client.get("/playlists/" + TextUtils.join(",", AlbumService.ids(ids)),
                answer -> AlbumService.page(client.playlists(answer), answer), callback);
    }

    /** The member's own playlists, a page of limit from page * limit, in the given order. */
    public void getPlaylists(int page, int limit, PlaylistSortType sort, NetworkCallback<ContentPage<Playlist2>> callback) {
        client.get(NapiClient.path("/me/library/playlists", "limit", limit, "offset", page * limit, "sort", sort.name),
                answer -> NapiClient.page(answer, client.playlists(answer)), callback);
    }

    /** The member's own playlists, limit of them up to end (exclusive), in the given order. */
    public Observable<ApiResponse<List<Playlist2>>> getLibraryPlaylists(int limit, int end, PlaylistSortType sort) {
        return client.observe(NapiClient.path("/me/library/playlists", "limit", limit, "offset", Math.max(0, end - limit),
                "sort", sort.name), answer -> AlbumService.page(client.playlists(answer), answer));
    }

    public void getPlaylist(String id, NetworkCallback<? super Playlist> callback) {
        client.get("/playlists/" + id, answer -> playlist(answer, id), callback);
    }

    public Observable<Playlist> getPlaylist(String id) {
        return client.observe("/playlists/" + id, answer -> playlist(answer, id));
    }

    public void getPlaylistWithTracks(String id, NetworkCallback<? super Playlist> callback) {
        client.get("/playlists/" + id, answer -> withTracks(id), callback);
    }

    /** The playlist with its tracks. */
    public Observable<Playlist> observePlaylist(String id) {
        return client.observe("/playlists/" + id, answer -> withTracks(id));
    }

    public Observable<List<Track>> getTracks(String id) {
        return client.observe(NapiClient.path("/playlists/" + id + "/tracks", "limit", 200), client::tracks);
    }

    public Observable<ApiResponse<List<Track>>> getPlaylistTracksPage(String id, int limit, int offset) {
        return client.observe(NapiClient.path("/playlists/" + id + "/tracks", "limit", limit, "offset", offset),
                answer -> AlbumService.page(client.tracks(answer), answer));
    }

    /** All of the playlist's tracks, fetched page by page. */
    public Single<List<Track>> getAllPlaylistTracks(String id) {
        return client.observe("/playlists/" + id, answer -> {
            List<Track> tracks = new ArrayList<>();
            List<Track> page;
            do {
                page = client.tracks(client.fetch("GET", NapiClient.path("/playlists/" + id + "/tracks", "limit", 200,
                        "offset", tracks.size()), null));
                tracks.addAll(page);
            } while (page.size() == 200);
            return tracks;
        }).firstOrError();
    }

    /** The tracks of the member's own playlist, as the library holds it. */
    public Observable<List<Track>> getPlaylistLibraryTracks(String id) {
        return client.observe(NapiClient.path("/me/library/playlists/" + id + "/tracks", "limit", 200), client::tracks);
    }

    /** Makes a playlist of the member with the tracks. */
    public void createPlaylist(String name, List<String> trackIds, NetworkCallback<Playlist2> callback) {
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> playlist = new HashMap<>();
        playlist.put("name", name);
        List<Map<String, String>> tracks = new ArrayList<>();
        for (String trackId : trackIds) {
            Map<String, String> track = new HashMap<>();
            track.put("id", trackId);
            tracks.add(track);
        }
        playlist.put("tracks", tracks);
        body.put("playlists", playlist);
        client.load("POST", "/me/library/playlists", body,
                answer -> AlbumService.first(client.playlists(answer), name), callback);
    }

    /** Deletes the member's own playlist from the library. */
    public void deletePlaylist(String id, NetworkCallback<Boolean> callback) {
        client.load("DELETE", "/me/library/playlists/" + id, null, answer -> Boolean.TRUE, callback);
    }

    /** Follows the playlist: it joins the member's favorites. */
    public void follow(Context context, String id, String ownerId, NetworkCallback<Boolean> callback) {
        client.addFavorite(context, id, ownerId, callback);
    }

    public void unfollow(String id, NetworkCallback<Boolean> callback) {
        client.load("DELETE", "/me/favorites/" + id, null, answer -> Boolean.TRUE, callback);
    }

    /** Whether the member follows the playlist (the favorites' status of its id). */
    public void isFollowed(String id, NetworkCallback<Boolean> callback) {
        client.get(NapiClient.path("/me/favorites/status", "ids", id), answer -> {
            for (JsonElement status : answer.getAsJsonObject().getAsJsonArray("status")) {
                if (id.equalsIgnoreCase(status.getAsJsonObject().get("id").getAsString())) {
                    return status.getAsJsonObject().get("favorite").getAsBoolean();
                }
            }
            return Boolean.FALSE;
        }, callback);
    }

    /** The member's own playlist's name, privacy, GIF cover (an empty id: none) and tags. */
    public void updatePlaylist(String id, String name, com.torraria.service.network.types.PlaylistVisibility visibility,
                               String gifId, List<com.zentevio.content.Tag> tags, NetworkCallback<Boolean> callback) {
        Map<String, Object> playlist = new HashMap<>();
        playlist.put("name", name);
        playlist.put("privacy", visibility.name);
        playlist.put("giphyId", gifId);
        playlist.put("tags", idsOf(tags));
        Map<String, Object> body = new HashMap<>();
        body.put("playlists", playlist);
        client.load("PUT", "/me/library/playlists/" + id, body, answer -> Boolean.TRUE, callback);
    }

    /** Makes a playlist of the member with its privacy, tracks, tags and GIF cover (an empty id: none). */
    public void createPlaylist(String name, com.torraria.service.network.types.PlaylistVisibility visibility,
                               List<String> trackIds, List<String> tagIds, String gifId, NetworkCallback<Playlist2> callback) {
        Map<String, Object> playlist = new HashMap<>();
        playlist.put("name", name);
        playlist.put("privacy", visibility.name);
        playlist.put("giphyId", gifId);
        playlist.put("tracks", trackIds);
        playlist.put("tags", tagIds);
        Map<String, Object> body = new HashMap<>();
        body.put("playlists", playlist);
        client.load("POST", "/me/library/playlists", body,
                answer -> AlbumService.first(client.playlists(answer), name), callback);
    }

    /** The playlist's tags, put on the playlist; the callback then gets true. */
    public void loadTags(Context context, Playlist2 playlist, NetworkCallback<Boolean> callback) {
        client.get("/me/library/playlists/" + playlist.getId() + "/tags", answer -> {
            playlist.setTags(client.tagList(answer));
            return Boolean.TRUE;
        }, callback);
    }

    /** Sends a picture as the playlist's cover; the answer names the stored image's id and version. */
    public void uploadPlaylistImage(String id, android.graphics.Bitmap image,
                                    com.torraria.service.network.NapiCallback<com.torraria.service.network.types.ImageResponse,
                                            com.torraria.service.network.types.error.NapiError> callback) {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        image.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        Observable.fromCallable(() -> client.upload("/me/library/playlists/" + id + "/image", "image", "cover.jpg",
                        "image/jpeg", jpeg.toByteArray()))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(answer -> callback.success(new com.google.gson.Gson().fromJson(answer,
                                com.torraria.service.network.types.ImageResponse.class)),
                        error -> callback.failure((com.torraria.service.network.types.error.NapiError) com.torraria.service.network.types.error.NapiError.getTranslator().getError(error)));
    }

    /** Removes the playlist's own cover picture. */
    public void deletePlaylistImage(String id, NetworkCallback<Boolean> callback) {
        client.load("DELETE", "/me/library/playlists/" + id + "/image", null, answer -> Boolean.TRUE, callback);
    }

    private static List<Map<String, String>> idsOf(List<com.zentevio.content.Tag> tags) {
        List<Map<String, String>> ids = new ArrayList<>();
        for (com.zentevio.content.Tag tag : tags) {
            Map<String, String> each = new HashMap<>();
            each.put("id", tag.getId());
            ids.add(each);
        }
        return ids;
    }

    /** Gives the member's own playlist these tags (by name, as the tag editor holds them). */
    public void setPlaylistTags(String id, List<String> tagNames, NetworkCallback<Boolean> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("contentIds", tagNames);
        client.load("PUT", "/me/library/playlists/" + id + "/tags", body, answer -> Boolean.TRUE, callback);
    }
}
