package com.zentevio.napi;

import android.content.Context;

import com.zentevio.content.ContentGenre;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;

import com.torraria.service.network.types.GenresResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.core.Observable;
import paging.ApiResponse;

/** The catalog's genres and their top tracks (NAPI). */
public class GenreService {

    private final NapiClient client;
    /** The id of the audiobooks genre (shortcut "audiobooks"), once a load of the genre list held it. */
    private final Set<String> audiobooksGenreIds = Collections.synchronizedSet(new HashSet<String>());

    GenreService(NapiClient client) {
        this.client = client;
    }

    /** The top-level genres (the server's genre list). */
    public Observable<List<ContentGenre>> getGenres() {
        return client.observe("/genres", this::mainGenres);
    }

    public void getGenres(Context context, NetworkCallback<List<ContentGenre>> callback) {
        client.get("/genres", this::mainGenres, callback);
    }

    /** The genres of the answer right under the genre tree's root g.2200 (the genre browse lists its children), or with no parent. */
    private List<ContentGenre> mainGenres(com.google.gson.JsonElement answer) {
        List<ContentGenre> genres = new ArrayList<>();
        for (GenresResponse.Genre genre : client.list(answer, "genres", GenresResponse.Genre.class)) {
            String parent = genre.links == null || genre.links.parentGenres == null ? "" : genre.links.parentGenres.getFirstId();
            if (!"g.2200".equalsIgnoreCase(genre.id) && (parent.isEmpty() || "g.2200".equalsIgnoreCase(parent))) {
                if ("audiobooks".equalsIgnoreCase(genre.shortcut)) {
                    audiobooksGenreIds.add(genre.id);
                }
                genres.add(new ContentGenre(genre.name, genre.id, genre.description));
            }
        }
        return genres;
    }

    public Observable<ContentGenre> getGenre(String id) {
        return client.observe("/genres/" + id, answer -> AlbumService.first(client.genres(answer), id));
    }

    /** Whether the genre is the audiobooks genre (its screens list audiobooks and authors, no tracks). */
    public boolean isMainGenre(String genreId) {
        return genreId != null && audiobooksGenreIds.contains(genreId);
    }

    public void getTopTracks(Context context, String genreId, int offset, int limit, NetworkCallback<ContentPage<Track>> callback) {
        client.get(NapiClient.path("/genres/" + genreId + "/tracks/top", "offset", offset, "limit", limit),
                answer -> NapiClient.page(answer, client.tracks(answer)), callback);
    }

    /** The genre's top tracks from start up to end (exclusive). */
    public Observable<ApiResponse<List<Track>>> getTopTracks(String genreId, int start, int end) {
        return client.observe(NapiClient.path("/genres/" + genreId + "/tracks/top", "offset", start, "limit", end - start),
                answer -> AlbumService.page(client.tracks(answer), answer));
    }
}
