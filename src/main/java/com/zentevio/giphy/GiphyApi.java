/*
 * Fetches pages of GIFs through the service client and turns each JSON answer into GiphyImage
 * objects. trending and search only build the path and share load, which hands the parsed list or
 * the error to the page callback. getGifById reuses the same parser for a single GIF on an Rx
 * pipeline.
 */
package com.zentevio.giphy;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.recycler.ContentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Giphy service's GIFs (trending, and those that match a search), a page at a time, through the app's
 * service client (the server replacement answers under /giphy/gifs/).
 */
public class GiphyApi {

    private final NapiClient client;

    public GiphyApi(NapiClient client) {
        this.client = client;
    }

    public void trending(int offset, int limit, ContentAdapter.PageCallback<GiphyImage> callback) {
        load(NapiClient.path("/giphy/gifs/trending", "offset", offset, "limit", limit), callback);
    }

    public void search(String query, int offset, int limit, ContentAdapter.PageCallback<GiphyImage> callback) {
        load(NapiClient.path("/giphy/gifs/search", "q", query, "offset", offset, "limit", limit), callback);
    }

    /**
     * Adapts the client's NetworkCallback to the adapter's PageCallback, passing the parsed list
     * or the error on unchanged.
     */
    private void load(String path, ContentAdapter.PageCallback<GiphyImage> callback) {
        client.get(path, GiphyApi::images, new NetworkCallback<List<GiphyImage>>() {
            @Override
            public void onError(Exception exc) {
                callback.onError(exc);
            }

            @Override
            public void onSuccess(List<GiphyImage> images) {
                callback.onSuccess(images);
            }
        });
    }

    /**
     * Reads the answer's data array, where each entry must carry id, still, animated, width and
     * height. If a field is missing, get returns null and the parse throws. An empty array gives
     * an empty list.
     */
    private static List<GiphyImage> images(JsonElement answer) {
        List<GiphyImage> images = new ArrayList<>();
        for (JsonElement each : answer.getAsJsonObject().getAsJsonArray("data")) {
            JsonObject gif = each.getAsJsonObject();
            images.add(new GiphyImage(gif.get("id").getAsString(), gif.get("still").getAsString(),
                    gif.get("animated").getAsString(), gif.get("width").getAsInt(), gif.get("height").getAsInt()));
        }
        return images;
    }

    /** The GIF of the id, fetched in the background and handed on on the main thread. */
    public rx.Observable<GiphyImage> getGifById(String id) {
        // Runs the blocking fetch on the io scheduler and delivers the result on the main looper
        // through a Handler. An empty data array makes get(0) throw, and the subscriber receives
        // that as an error.
        return rx.Observable.fromCallable(() -> images(client.fetch("GET", "/giphy/gifs/" + id, null)).get(0))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.from(new android.os.Handler(android.os.Looper.getMainLooper())::post));
    }
}
