package com.zentevio.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Default {@link RhapsodyDialogFragment} implementation that handles subclasses under the 
 * assumption they are creating {@link AlertDialog}s.
 */
public class AlertDialogFragment extends RhapsodyDialogFragment {

    /**
     * Final, so subclasses customise the dialog through onCreateAlertDialog only.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog = onCreateAlertDialog(this, savedInstanceState);
        if (alertDialog == null) {
            // A null from onCreateAlertDialog falls back to the base dialog.
            return super.onCreateDialog(savedInstanceState);
        } else {
            return alertDialog;
        }
    }

    /**
     * Called to provide a reference to the created AlertDialog
     * @return an AlertDialog instance, or null to fall back to the default dialog
     */
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        return null;
    }
}
