/*
 * Dismisses the held dialog fragment on whichever button it is attached to; the inbox is left
 * unchanged.
 */
package o;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.activity.InboxActivity;

/** Delete cancelled: the dialog closes, the message stays shown. */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    private final DialogFragment dialog;

    public DeleteCancelListener(InboxActivity activity, DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismissing through the DialogFragment also removes the fragment itself.
        dialog.dismiss();
    }
}
