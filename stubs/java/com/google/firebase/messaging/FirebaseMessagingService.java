/*
 * Stand-in for Firebase Cloud Messaging's service (not served by a public registry): the
 * callbacks that a push service would call. Nothing calls them here, as no push service runs.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
