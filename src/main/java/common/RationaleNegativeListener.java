/*
 * Holds two references: the dialog fragment whose button was pressed, and the rationale fragment,
 * which is told to dismiss its rationale.
 */
package common;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.fragment.dialog.permission.PermissionRationaleDialogFragment;

/**
 * The rationale's decline button: closes the dialog without asking for the permission.
 */
public class RationaleNegativeListener implements DialogInterface.OnClickListener {

    private final PermissionRationaleDialogFragment rationale;
    private final DialogFragment dialogFragment;

    public RationaleNegativeListener(PermissionRationaleDialogFragment rationale, DialogFragment dialogFragment) {
        this.rationale = rationale;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog fragment is dismissed first, then the rationale; the button index is ignored.
        dialogFragment.dismiss();
        rationale.dismissRationale();
    }
}
