package common;

import android.content.Intent;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.settings.activity.DownloadSettingsActivity;

/**
 * Deep link "downloadLocationDialog": opens the download settings, where the location is chosen.
 */
public class DownloadLocationDialogRunnable implements Runnable {

    private final RhapProtocolHandlerActivity activity;

    public DownloadLocationDialogRunnable(RhapProtocolHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, DownloadSettingsActivity.class));
    }
}
