package com.zentevio.napi;

import android.text.TextUtils;

import com.torraria.service.network.types.v2.StreamsResponse;
import com.torraria.service.network.RightsFilter;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import paging.ApiResponse;

/** Tracks of the catalog and of the member's library, and their streams (NAPI). */
public class TrackService {

    private final NapiClient client;

    TrackService(NapiClient client) {
        this.client = client;
    }

    public Observable<List<Track>> getTracks(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return Observable.just(new ArrayList<Track>());
        }
        return client.observe("/tracks/" + TextUtils.join(",", ids), client::tracks);
    }

    public Observable<ApiResponse<List<Track>>> getLibraryTracks(int limit, int offset) {
        return client.observe(NapiClient.path("/me/library/tracks", "limit", limit, "offset", offset),
                answer -> AlbumService.page(client.tracks(answer), answer));
    }

    /** The tracks of the ids, filtered by their rights as asked. */
    public Single<List<Track>> getAllTracks(List<String> ids, RightsFilter rights) {
        if (ids == null || ids.isEmpty()) {
            return Single.just(new ArrayList<Track>());
        }
        return client.observe(NapiClient.path("/tracks/" + TextUtils.join(",", ids), "rights", rights.value), client::tracks)
                .firstOrError();
    }

    /** The address of the track's stream in the format (codec and bitrate) asked for. */
    public Observable<String> getStreamUrl(int bitrate, String codec, String quality, String trackId) {
        return client.observe(NapiClient.path("/tracks/" + trackId + "/streams", "format", codec, "bitrate", bitrate),
                answer -> {
                    StreamsResponse streams = client.object(answer, StreamsResponse.class);
                    if (streams.streams == null || streams.streams.isEmpty() || streams.streams.get(0).primaryUrl == null) {
                        throw new NapiClient.NapiException(404, "No stream for " + trackId);
                    }
                    return streams.streams.get(0).primaryUrl;
                });
    }

    /** The next tracks of a station (the server picks them). */
    public Single<List<Track>> getStationTracks(String stationId, int offset, int limit) {
        return client.observe(NapiClient.path("/stations/" + stationId + "/tracks", "offset", offset, "limit", limit), client::tracks)
                .firstOrError();
    }

    /**
     * Tracks to play on after the seed tracks (endless playback): the top tracks of the last seed's
     * artist that aren't among the seeds, handed to the callback on the main thread.
     */
    public void getSimilarTracks(List<Track> seedTracks, com.zentevio.net.NetworkCallback<List<Track>> callback) {
        if (seedTracks == null || seedTracks.isEmpty() || seedTracks.get(seedTracks.size() - 1).getArtistId() == null) {
            callback.onError(new IllegalArgumentException("No seed track with an artist"));
            return;
        }
        java.util.Set<String> seedIds = new java.util.HashSet<>();
        for (Track seed : seedTracks) {
            seedIds.add(seed.getTrackId());
        }
        String artistId = seedTracks.get(seedTracks.size() - 1).getArtistId();
        client.observe(NapiClient.path("/artists/" + artistId + "/tracks/top", "offset", 0, "limit", 20), client::tracks)
                .firstOrError()
                .map(tracks -> {
                    List<Track> similar = new ArrayList<>();
                    for (Track track : tracks) {
                        if (!seedIds.contains(track.getTrackId())) {
                            similar.add(track);
                        }
                    }
                    return similar;
                })
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(error instanceof Exception
                        ? (Exception) error : new Exception(error)));
    }

    /** Sends the member's feedback on the station's tracks (played, skipped, liked, disliked). */
    public io.reactivex.rxjava3.core.Completable sendRadioFeedback(String stationId, com.zentevio.net.RadioFeedback feedback,
                                                                  List<String> trackIds) {
        java.util.Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("feedback", feedback.value);
        body.put("trackIds", trackIds);
        return client.observe("POST", "/stations/" + stationId + "/feedback", body, answer -> answer).ignoreElements();
    }
}
