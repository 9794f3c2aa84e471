package common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.modes.ModesManager;

/**
 * A mode player's receiver of the app's mode changes (AppModeFlags.register): the player closes
 * once the app has left its mode.
 */
public class ModeWakeReceiver extends BroadcastReceiver {

    private final Activity activity;
    private final AppMode mode;

    protected ModeWakeReceiver(Activity activity, AppMode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ModesManager.getCurrentMode() != mode) {
            activity.finish();
        }
    }
}
