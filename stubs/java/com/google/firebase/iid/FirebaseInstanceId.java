/*
 * Stand-in for Firebase's old instance id (not served by a public registry). No push service runs
 * here, so a token can't be had and getToken fails as the real one does without the service.
 */
package com.google.firebase.iid;

import java.io.IOException;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken(String senderId, String scope) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
