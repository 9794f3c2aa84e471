/*
 * Positive-button handler for the permission-denied dialog: it closes the dialog and then calls
 * the fragment's listener.
 */
package common;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.fragment.dialog.permission.PermissionDeniedDialogFragment;

/**
 * The permission-denied dialog's positive button: closes it and tells its settings listener.
 */
public class SettingsPositiveListener implements DialogInterface.OnClickListener {

    private final PermissionDeniedDialogFragment fragment;
    private final DialogFragment dialogFragment;

    public SettingsPositiveListener(PermissionDeniedDialogFragment fragment, DialogFragment dialogFragment) {
        this.fragment = fragment;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first closes the dialog before the listener runs, whatever the listener then
        // opens.
        dialogFragment.dismiss();
        fragment.invokeListener();
    }
}
