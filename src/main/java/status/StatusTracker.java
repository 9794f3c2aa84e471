package status;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends the app's status intents (offline status changed and the like) to the receivers that
 * registered for them inside the app.
 */
public final class StatusTracker {

    private static StatusTracker instance;

    private final LocalBroadcastManager broadcasts;

    private StatusTracker(Context context) {
        broadcasts = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized StatusTracker getInstance(Context context) {
        if (instance == null) {
            instance = new StatusTracker(context);
        }
        return instance;
    }

    public void send(Intent intent) {
        broadcasts.sendBroadcast(intent);
    }
}
