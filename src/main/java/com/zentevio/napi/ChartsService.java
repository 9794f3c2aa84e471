package com.zentevio.napi;

import android.content.Context;

import com.zentevio.content.Artist;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;

import java.util.List;

import com.torraria.service.network.types.TimeRange;
import com.zentevio.util.AppSettings;

import io.reactivex.rxjava3.core.Observable;

/** The charts: the catalog's top tracks, and the genres a member played most (NAPI). */
public class ChartsService {

    private final NapiClient client;

    ChartsService(NapiClient client) {
        this.client = client;
    }

    public void getTopTracks(Context context, int offset, int limit, NetworkCallback<ContentPage<Track>> callback) {
        client.get(NapiClient.path("/tracks/top", "offset", offset, "limit", limit),
                answer -> NapiClient.page(answer, client.tracks(answer)), callback);
    }

    /** The artists played most, of the genre or (genreId null) of the whole catalog. */
    public Observable<List<Artist>> getTopArtists(String genreId, int limit) {
        return client.observe(NapiClient.path((genreId == null ? "" : "/genres/" + genreId) + "/artists/top", "limit", limit),
                client::artists);
    }

    /**
     * The genres played most over the range: the member's own when useProfile, else those of the
     * catalog's top tracks in the region.
     */
    public Observable<List<ContentGenre>> getTopGenres(boolean useProfile, String region, int limit, TimeRange range) {
        if (useProfile) {
            return client.observe(NapiClient.path("/members/" + AppSettings.getGuid() + "/charts", "type", "genres",
                    "limit", limit, "range", range), answer -> client.genres(
                    answer.isJsonObject() && answer.getAsJsonObject().has("charts") ? answer.getAsJsonObject().get("charts") : answer));
        }
        return client.observe(NapiClient.path("/genres", "limit", limit), client::genres);
    }
}
