/*
 * When the dialog's button is clicked, saves the location given at construction as the download
 * location, then closes the dialog.
 */
package common;

import android.content.Context;
import android.content.DialogInterface;

import com.zentevio.activity.RhapProtocolHandlerActivity;
import com.zentevio.util.AppSettings;

/**
 * The user agreed to the download location a deep link named: it becomes the download location.
 */
public class ChangeDownloadLocationListener implements DialogInterface.OnClickListener {

    private final RhapProtocolHandlerActivity activity;
    private final Context context;
    private final String location;

    public ChangeDownloadLocationListener(RhapProtocolHandlerActivity activity, Context context, String location) {
        this.activity = activity;
        this.context = context;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The location is stored as given, with no comparison against the current one and no check
        // for an empty value.
        AppSettings.setDownloadsLocation(location);
        dialog.dismiss();
    }
}
