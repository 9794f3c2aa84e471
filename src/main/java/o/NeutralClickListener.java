/*
 * Dismisses the save-changes dialog when its cancel button is tapped, so the member returns to the
 * editor.
 */
package o;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;

/** "Cancel" of the save-changes question: back to editing. */
public class NeutralClickListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialogFragment;

    public NeutralClickListener(Activity activity, DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog closes and nothing is saved, so the edits stay as they were.
        dialogFragment.dismiss();
    }
}
