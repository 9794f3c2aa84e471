package com.zentevio.napi;

import android.content.Context;

import com.google.gson.JsonElement;
import com.zentevio.content.Tag;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;

import java.util.List;

/** Tags of the editorial playlists, and the member's favorite tracks (NAPI). */
public class TaggingService {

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

    /** The favorites' data of an answer: {"favorites": {"data": {"tracks": [...]}}}. */
    static JsonElement favorites(JsonElement answer) {
        return answer.getAsJsonObject().getAsJsonObject("favorites").get("data");
    }
}
