/*
 * Builds a confirmation dialog about a new download location: the positive button hands the
 * hosting activity to NewLocationConfirmListener, while the negative button has no listener, so it
 * only closes the dialog. Title and cancel label use the same resource IDs as the change-location
 * dialog.
 */
package com.zentevio.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import common.NewLocationConfirmListener;

public class NewDownloadLocationAlertDialogFragment extends AlertDialogFragment {
    @Override protected AlertDialog onCreateAlertDialog(DialogFragment fragment, Bundle savedInstanceState) {
        return buildDialog(fragment);
    }
    private AlertDialog buildDialog(DialogFragment dialogFragment) {
        final Activity activity = dialogFragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(2131230907);
        builder.setPositiveButton(
                2131230910,
                new NewLocationConfirmListener(this, activity)
        );
        builder.setTitle(2131230912);
        builder.setNegativeButton(2131230988, null);
        builder.setCancelable(true);
        return builder.create();
    }
    public static NewDownloadLocationAlertDialogFragment newInstance() {
        return new NewDownloadLocationAlertDialogFragment();
    }
}
