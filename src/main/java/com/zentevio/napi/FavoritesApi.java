/*
 * Wraps the shared NapiClient's favorite calls in Completables for callers that work in RxJava.
 * Each subscription starts one add or removal, and one callback type serves both: on success it
 * sends a local broadcast carrying the track id and then completes, and on failure it errors.
 */
package com.zentevio.napi;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.net.NetworkCallback;

import common.BroadcastRegistrar;

import io.reactivex.rxjava3.core.Completable;

/**
 * The member's favourite tracks on the service, as Completables: an add or a removal completes when
 * the service accepts it, and then tells the app (the favourites broadcasts, with the track's id).
 */
public class FavoritesApi {

    private static final FavoritesApi INSTANCE = new FavoritesApi();

    public static FavoritesApi getInstance() {
        return INSTANCE;
    }

    /**
     * Completable.create is lazy, so nothing is sent until subscription, and each subscription
     * sends its own request. The null source means no member is named as the origin.
     */
    public Completable addFavorite(Context context, String trackId) {
        return Completable.create(emitter -> NapiClient.getInstance().addFavorite(context, trackId, null,
                callback(context, BroadcastRegistrar.ACTION_FAVORITES_ADDED, trackId, emitter)));
    }

    public Completable removeFavorite(Context context, String trackId) {
        return Completable.create(emitter -> NapiClient.getInstance().removeFavorite(context, trackId,
                callback(context, BroadcastRegistrar.ACTION_FAVORITES_REMOVED, trackId, emitter)));
    }

    private static NetworkCallback<Boolean> callback(Context context, String action, String trackId,
            io.reactivex.rxjava3.core.CompletableEmitter emitter) {
        return new NetworkCallback<Boolean>() {
            @Override
            public void onError(Exception exc) {
                // tryOnError drops the error quietly when the subscriber has already disposed,
                // rather than routing it to RxJava's global error handler.
                emitter.tryOnError(exc);
            }

            @Override
            public void onSuccess(Boolean result) {
                // This runs on the main thread because NapiClient.load posts its callbacks there.
                // The result value is never read: removal delivers FALSE and addition TRUE, and
                // both count as success. The broadcast goes out before onComplete, so receivers
                // hear of the change before the Completable's downstream reacts.
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(
                        new Intent(action).putExtra(BroadcastRegistrar.EXTRA_CONTENT_ID, trackId));
                emitter.onComplete();
            }
        };
    }
}
