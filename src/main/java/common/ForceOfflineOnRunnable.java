/*
 * Runs the "forceOfflineOn" deep link by writing true under OfflineStatusManager's offline-mode
 * key through AppSettings.
 */
package common;

import android.content.Context;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.util.AppSettings;

import offlinestatus.OfflineStatusManager;

/**
 * Deep link "forceOfflineOn": turns offline mode on.
 */
public class ForceOfflineOnRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;
    private final Context context;

    public ForceOfflineOnRunnable(RhapProtocolHandlerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // A later read of this setting gives true until something writes it again.
        AppSettings.putBoolean(OfflineStatusManager.SETTING_OFFLINE_MODE, true);
    }
}
