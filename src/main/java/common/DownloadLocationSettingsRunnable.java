package common;

import android.content.Intent;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.settings.activity.DownloadSettingsActivity;

/**
 * Deep link "downloadLocationSpecified" where a path may not be given directly: opens the download
 * settings, where the user picks the location.
 */
public class DownloadLocationSettingsRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;

    public DownloadLocationSettingsRunnable(RhapProtocolHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, DownloadSettingsActivity.class));
    }
}
