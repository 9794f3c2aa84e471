package common;

import android.content.DialogInterface;

import com.zentevio.activity.RhapProtocolHandlerActivity;

/**
 * The user kept the current download location: the prompt closes and nothing changes.
 */
public class CancelDownloadLocationListener implements DialogInterface.OnClickListener {

    private final RhapProtocolHandlerActivity activity;

    public CancelDownloadLocationListener(RhapProtocolHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
