/*
 * Builds artist request paths and maps each NAPI answer into artists, albums or track pages,
 * reusing AlbumService's first for not-found and page for totals. Most calls return Observables;
 * the callback form of getTopTracks goes through client.get and NapiClient.page instead.
 */
package com.zentevio.napi;

import android.content.Context;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import paging.ApiResponse;

/** Artists of the catalog: the artist, their albums and top tracks (NAPI). */
public class ArtistService {

    private final NapiClient client;

    ArtistService(NapiClient client) {
        this.client = client;
    }

    public Observable<Artist> getArtist(String id) {
        // An answer with no artist raises a 404 NapiException.
        return client.observe("/artists/" + id, answer -> AlbumService.first(client.artists(answer), id));
    }

    /** The artist's albums, newest first. */
    public Observable<List<Album>> getArtistAlbums(String id) {
        return client.observe(NapiClient.path("/artists/" + id + "/albums", "sort", "releaseDate"), client::albums);
    }

    /** The artist's top tracks from start up to end (exclusive). */
    public Observable<ApiResponse<List<Track>>> getTopTracks(String id, int start, int end) {
        // The range becomes offset and limit, e.g. start 10 and end 30 ask for offset 10 and limit
        // 20.
        return client.observe(NapiClient.path("/artists/" + id + "/tracks/top", "offset", start, "limit", end - start),
                answer -> AlbumService.page(client.tracks(answer), answer));
    }

    /** The artists related to the artist. */
    public Observable<List<Artist>> getRelatedArtists(String id) {
        return client.observe("/artists/" + id + "/related", client::artists);
    }

    /** The signed-in member's favorite artists. */
    public Observable<List<Artist>> getFavoriteArtists() {
        // The favorites answer is first narrowed by TaggingService.favorites, then parsed as
        // artists.
        return client.observe(NapiClient.path("/me/favorites", "target", "artists"),
                answer -> client.artists(TaggingService.favorites(answer)));
    }

    public void getTopTracks(Context context, String id, int offset, int limit, NetworkCallback<ContentPage<Track>> callback) {
        // Unlike the Observable form, offset and limit are passed as given, and the page is a
        // ContentPage.
        client.get(NapiClient.path("/artists/" + id + "/tracks/top", "offset", offset, "limit", limit),
                answer -> NapiClient.page(answer, client.tracks(answer)), callback);
    }
}
