/*
 * Turns in-process favourites broadcasts into Observables; getFavoriteAdded and getFavoriteRemoved
 * differ only in the action they pass to broadcasts.
 */
package com.zentevio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.BroadcastRegistrar;

import io.reactivex.rxjava3.core.Observable;

/**
 * The member's favourite changes as streams: each in-process favourites broadcast while a stream
 * is subscribed gives one event with the broadcast's content id.
 */
public final class ProfileEventSource {

    private ProfileEventSource() {
    }

    public static Observable<ProfileChangedEvent> getFavoriteAdded(Context context) {
        return broadcasts(context, BroadcastRegistrar.ACTION_FAVORITES_ADDED);
    }

    public static Observable<ProfileChangedEvent> getFavoriteRemoved(Context context) {
        return broadcasts(context, BroadcastRegistrar.ACTION_FAVORITES_REMOVED);
    }

    private static Observable<ProfileChangedEvent> broadcasts(Context context, String action) {
        // Looked up once when the Observable is built, so every subscription to it registers with
        // this same manager.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        // Each subscriber gets its own receiver, so two live subscriptions each receive every
        // broadcast.
        return Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The id is null when the broadcast lacks the content-id extra; such events
                    // are still emitted.
                    emitter.onNext(new ProfileChangedEvent(
                            intent.getStringExtra(BroadcastRegistrar.EXTRA_CONTENT_ID)));
                }
            };
            manager.registerReceiver(receiver, new IntentFilter(action));
            // Unregistering on dispose stops delivery; without it a disposed subscription's
            // receiver would stay registered.
            emitter.setCancellable(() -> manager.unregisterReceiver(receiver));
        });
    }
}
