package com.zentevio.napi;

import com.google.gson.JsonElement;
import com.torraria.service.network.types.TimeRange;
import com.zentevio.content.Track;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import paging.ApiResponse;

/** A member's most played tracks over a time range (the member's charts). */
public class TopPlaysService {

    private static TopPlaysService instance;

    private final NapiClient client;

    TopPlaysService(NapiClient client) {
        this.client = client;
    }

    public static synchronized TopPlaysService get() {
        if (instance == null) {
            instance = new TopPlaysService(NapiClient.getInstance());
        }
        return instance;
    }

    /** One page of the member's top tracks; withDetails asks for the tracks' full details. */
    public Observable<ApiResponse<List<Track>>> getUserCharts(String guid, int limit, int offset, TimeRange range, boolean withDetails) {
        return client.observe(NapiClient.path("/members/" + guid + "/charts", "type", "tracks", "limit", limit,
                "offset", offset, "range", range), answer -> AlbumService.page(client.tracks(charts(answer)), answer));
    }

    private static JsonElement charts(JsonElement answer) {
        return answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("charts")
                ? answer.getAsJsonObject().get("charts") : answer;
    }
}
