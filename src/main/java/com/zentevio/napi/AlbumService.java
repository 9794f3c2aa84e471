/*
 * Builds NAPI request paths and turns each JSON answer into albums, tracks or pages through the
 * client's parsers. Results come either as an Observable from client.observe or through a
 * NetworkCallback from client.get. The static helpers page, first and ids are package-level, so
 * ArtistService shares the same paging and not-found rules.
 */
package com.zentevio.napi;

import android.text.TextUtils;

import com.zentevio.content.Album;
import com.torraria.service.network.RightsFilter;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import paging.ApiResponse;
import paging.EmptyPagedResult;

/** Albums of the catalog and of the member's library (NAPI). */
public class AlbumService {

    private final NapiClient client;

    AlbumService(NapiClient client) {
        this.client = client;
    }

    /** The albums of the ids, in the order the server gives them. No ids give an empty page. */
    public Observable<ApiResponse<List<Album>>> getAlbums(List<?> ids) {
        if (ids == null || ids.isEmpty()) {
            return Observable.just(EmptyPagedResult.<Album>empty());
        }
        // Ids are joined with commas, e.g. [12, "a"] asks for /albums/12,a; the page's total is
        // the number of ids asked for, not the number of albums returned.
        return client.observe("/albums/" + TextUtils.join(",", ids(ids)),
                answer -> new EmptyPagedResult<>(client.albums(answer), ids.size()));
    }

    public Observable<Album> getAlbum(String id) {
        return client.observe("/albums/" + id, answer -> first(client.albums(answer), id));
    }

    public Observable<List<Track>> getAlbumTracks(String id) {
        return client.observe("/albums/" + id + "/tracks", client::tracks);
    }

    /** The album's tracks that are in the member's library. */
    public Observable<List<Track>> getAlbumLibraryTracks(String id) {
        return client.observe("/me/library/albums/" + id + "/tracks", client::tracks);
    }

    /** The album as the member's library holds it, with its library tracks. */
    public void getLibraryAlbum(String id, NetworkCallback<Album> callback) {
        // Inside the answer handler, a second, blocking request fetches the library tracks, which
        // are then set on the catalog album before it reaches the callback.
        client.get("/albums/" + id, answer -> {
            Album album = first(client.albums(answer), id);
            album.setTracks(client.tracks(client.fetch("GET", "/me/library/albums/" + id + "/tracks", null)));
            return album;
        }, callback);
    }

    public Observable<ApiResponse<List<Album>>> getLibraryAlbums(int limit, int offset) {
        return client.observe(NapiClient.path("/me/library/albums", "limit", limit, "offset", offset),
                answer -> page(client.albums(answer), answer));
    }

    /**
     * Takes offset before limit, the reverse of getLibraryAlbums.
     */
    public Observable<ApiResponse<List<Album>>> getNewReleases(int offset, int limit) {
        return client.observe(NapiClient.path("/albums/new", "limit", limit, "offset", offset),
                answer -> page(client.albums(answer), answer));
    }

    /** The album's tracks, filtered by their rights as asked. */
    public Single<List<Track>> getAlbumTracks(String id, RightsFilter rights) {
        // firstOrError keeps only the first answer, as a Single.
        return client.observe(NapiClient.path("/albums/" + id + "/tracks", "rights", rights.value), client::tracks).firstOrError();
    }

    static <T> ApiResponse<List<T>> page(List<T> items, com.google.gson.JsonElement answer) {
        // NapiClient.totalCount reads the total from the answer and is also given this page's own
        // size.
        return new EmptyPagedResult<>(items, NapiClient.totalCount(answer, items.size()));
    }

    /**
     * An empty list becomes a 404 NapiException naming the id, so callers get an error instead of
     * an empty result.
     */
    static <T> T first(List<T> items, String id) throws NapiClient.NapiException {
        if (items.isEmpty()) {
            throw new NapiClient.NapiException(404, "Not found: " + id);
        }
        return items.get(0);
    }

    /**
     * String.valueOf turns each item into its text, so a null item becomes "null" in the path.
     */
    static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(String.valueOf(item));
        }
        return ids;
    }
}
