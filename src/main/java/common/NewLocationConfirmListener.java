/*
 * Handles the confirm button of the new-location alert by opening a fresh
 * ChangeDownloadLocationDialogFragment through the activity's fragment manager.
 */
package common;

import android.app.Activity;
import android.content.DialogInterface;

import com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment;
import com.zentevio.fragment.dialog.NewDownloadLocationAlertDialogFragment;

/** The member wants the new download location: the location chooser opens. */
public class NewLocationConfirmListener implements DialogInterface.OnClickListener {

    private final NewDownloadLocationAlertDialogFragment fragment;
    private final Activity activity;

    public NewLocationConfirmListener(NewDownloadLocationAlertDialogFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment manager is read at click time, so the activity must still be attached;
        // "dialog901" is the tag the manager can later find this dialog by.
        ChangeDownloadLocationDialogFragment.newInstance().show(activity.getFragmentManager(), "dialog901");
    }
}
