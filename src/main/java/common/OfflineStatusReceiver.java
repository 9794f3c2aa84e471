package common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app went offline or back online (BroadcastRegistrar.ACTION_OFFLINE_STATUS_CHANGED): the
 * mode home that registered it is built again, with the buttons of the new state.
 */
public class OfflineStatusReceiver extends BroadcastReceiver {

    private final Activity activity;

    public OfflineStatusReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.recreate();
        }
    }
}
