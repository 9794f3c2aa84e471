/*
 * Stand-in for Firebase Cloud Messaging's entry point (not served by a public registry). No push
 * service runs here: a registration token can't be had, so getToken fails, and deleting one has
 * nothing to delete.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Task.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
    }

    public Task<Void> deleteToken() {
        return Task.forResult(null);
    }
}
