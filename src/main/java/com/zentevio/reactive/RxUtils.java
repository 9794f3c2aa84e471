package com.zentevio.reactive;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Ending the app's Rx subscriptions.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /** Ends the subscription; one that was never made (null) or has ended already is left alone. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** Ends an RxJava 1 subscription; one that was never made (null) or has ended already is left alone. */
    public static void unsubscribe(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
