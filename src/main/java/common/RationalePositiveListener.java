/*
 * Holds the pressed dialog fragment and the rationale fragment. The first is dismissed before the
 * rationale is asked to request the permission.
 */
package common;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.fragment.dialog.permission.PermissionRationaleDialogFragment;

/**
 * The rationale's accept button: closes the dialog and asks for the permission.
 */
public class RationalePositiveListener implements DialogInterface.OnClickListener {

    private final PermissionRationaleDialogFragment rationale;
    private final DialogFragment dialogFragment;

    public RationalePositiveListener(PermissionRationaleDialogFragment rationale, DialogFragment dialogFragment) {
        this.rationale = rationale;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired to this listener requests the
        // permission.
        dialogFragment.dismiss();
        rationale.requestPermission();
    }
}
