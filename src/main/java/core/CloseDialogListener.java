/*
 * A dialog button's click handler that dismisses the DialogFragment given at construction; it
 * ignores the DialogInterface and the button index passed in.
 */
package core;

import android.app.DialogFragment;
import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
public class CloseDialogListener implements DialogInterface.OnClickListener {

    private final DialogFragment fragment;

    public CloseDialogListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
