/*
 * Handles the deep link that holds downloads until Wi-Fi: run stores true under the Wi-Fi-only
 * downloads setting, the same key that the matching "off" link sets to false.
 */
package common;

import android.content.Context;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.util.AppSettings;

/**
 * Deep link "wifiDownloadsOnlyOn": downloads wait for Wi-Fi.
 */
public class WifiOnlyDownloadsOnRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;
    private final Context context;

    public WifiOnlyDownloadsOnRunnable(RhapProtocolHandlerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        AppSettings.putBoolean("/Settings/ToggleDownloadOnWifiOnly", true);
    }
}
