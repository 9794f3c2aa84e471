package com.zentevio.reactive;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Shared pieces of the app's Rx subscriptions.
 */
public final class RxSchedulers {
    private static final String TAG = "RxSchedulers";

    private RxSchedulers() {
    }

    /** The error handler of subscriptions whose failure only needs to be logged. */
    public static Consumer<Throwable> errorHandler() {
        return throwable -> Log.e(TAG, "Subscription failed", throwable);
    }
}
