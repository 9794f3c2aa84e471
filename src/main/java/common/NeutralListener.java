/*
 * Handles a dialog button tap by clearing the stored download location and then dismissing the
 * location chooser fragment it was built with.
 */
package common;

import android.content.Context;
import android.content.DialogInterface;

import com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment;

/** The chooser's neutral button: downloads go back to the app's default location. */
public class NeutralListener implements DialogInterface.OnClickListener {

    private final ChangeDownloadLocationDialogFragment fragment;
    private final Context context;

    public NeutralListener(ChangeDownloadLocationDialogFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null location is what the preferences take as the reset.
        DownloadLocationPrefs.changeDownloadLocation(null);
        // Dismissal follows the reset, so the chooser closes only after the location has changed.
        ChangeDownloadLocationDialogFragment.dismiss(fragment);
    }
}
