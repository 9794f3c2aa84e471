/*
 * Stand-in for Firebase's old instance-id service (not served by a public registry): the token
 * refresh callback, which nothing calls here as no push service runs.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
