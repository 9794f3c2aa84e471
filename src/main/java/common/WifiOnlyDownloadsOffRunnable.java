/*
 * Handles the deep link that lets downloads use mobile data: run stores false under the Wi-Fi-only
 * downloads setting, the same key that the matching "on" link sets to true.
 */
package common;

import android.content.Context;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.util.AppSettings;

/**
 * Deep link "wifiDownloadsOnlyOff": downloads may use mobile data.
 */
public class WifiOnlyDownloadsOffRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;
    private final Context context;

    public WifiOnlyDownloadsOffRunnable(RhapProtocolHandlerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        AppSettings.putBoolean("/Settings/ToggleDownloadOnWifiOnly", false);
    }
}
