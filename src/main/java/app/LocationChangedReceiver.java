package app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The live radio home's receiver of a newly saved location: the screen builds itself again for it.
 * Once the screen is gone, the receiver takes itself off the app's broadcasts.
 */
public class LocationChangedReceiver extends BroadcastReceiver {

    private final Activity activity;

    public LocationChangedReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isDestroyed()) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } else if (!activity.isFinishing()) {
            activity.recreate();
        }
    }
}
