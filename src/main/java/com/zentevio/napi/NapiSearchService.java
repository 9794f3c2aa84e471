/*
 * Runs text searches against the catalog's /search endpoint and turns each JSON answer into a
 * SearchResult or a reshaped list or page. Every public method builds its request path with path()
 * and hands it to NapiClient, together with a mapper that the client applies to the answer.
 * Callback methods use client.get and Observable methods use client.observe. The playlist variants
 * append a playlistType parameter to the same search path and keep only the playlists of the
 * result.
 */
package com.zentevio.napi;

import com.google.gson.JsonElement;
import com.torraria.service.network.NetworkConstants;
import com.torraria.service.network.SearchService;
import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/** Search of the catalog by text (NAPI). */
public class NapiSearchService {

    /**
     * The one client that all requests and answer parsing go through; it is handed in by the
     * constructor and never replaced.
     */
    private final NapiClient client;

    NapiSearchService(NapiClient client) {
        this.client = client;
    }

    /** The matches of the kind: a page of limit from offset. */
    public void search(String query, NetworkConstants.SearchType type, int limit, int offset,
                       NetworkCallback<SearchResult> callback) {
        client.get(path(query, type.value, limit, offset), this::result, callback);
    }

    /** The matches of the kind, a page of limit from offset, as an Observable. */
    public Observable<SearchResult> searchByType(String query, SearchService.Type type, int limit, int offset) {
        return client.observe(path(query, type.value, limit, offset), this::result);
    }

    /** The editorial playlists that match, at most limit. */
    public Observable<List<Playlist>> searchPlaylists(String query, int limit) {
        // Adds playlistType=editorial to a playlist search fixed at offset 0, so only the first
        // page of up to limit matches comes back; each Playlist2 of the result is cast to Playlist
        // to fit the return type.
        return client.observe(NapiClient.path(path(query, "playlist", limit, 0), "playlistType",
                SearchService.PlaylistType.EDITORIAL.value), answer -> {
            List<Playlist> playlists = new ArrayList<>();
            for (Playlist2 playlist : result(answer).getPlaylists()) {
                playlists.add((Playlist) playlist);
            }
            return playlists;
        });
    }

    /** The playlists of the category (editorial or the members') that match. */
    public void search(String query, NetworkConstants.PlaylistCategory category, int limit, int offset,
                       NetworkCallback<ContentPage<Playlist2>> callback) {
        // The category's value goes into playlistType, and the answer's total count rides along
        // with the page so the caller can tell how many matches lie beyond this one.
        client.get(NapiClient.path(path(query, "playlist", limit, offset), "playlistType", category.value), answer -> {
            SearchResult result = result(answer);
            return new ContentPage<>(result.getPlaylists(), result.getTotalCount());
        }, callback);
    }

    /**
     * Gives name-value pairs to NapiClient.path; for example query "jazz", type "album", limit 20,
     * offset 40 passes q=jazz, type=album, limit=20, offset=40 on /search.
     */
    private static String path(String query, String type, int limit, int offset) {
        return NapiClient.path("/search", "q", query, "type", type, "limit", limit, "offset", offset);
    }

    /**
     * The matches sit under search.data; Gson's getAsJsonObject returns null for a missing
     * "search" member, so an answer without it ends in a NullPointerException here.
     */
    private SearchResult result(JsonElement answer) {
        JsonElement data = answer.getAsJsonObject().getAsJsonObject("search").get("data");
        return new SearchResult(client.artists(data), client.albums(data), client.tracks(data), client.playlists(data),
                NapiClient.totalCount(answer, 0));
    }
}
