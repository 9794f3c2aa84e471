/*
 * Deletes the message by id from the push inbox, closes the dialog, and returns the activity to
 * the inbox list.
 */
package o;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.activity.InboxActivity;

import common.PushInboxManager;

/** Delete confirmed: the message leaves the inbox, and the inbox list shows again. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final InboxActivity activity;
    private final InboxMessage message;
    private final DialogFragment dialog;

    public DeleteConfirmListener(InboxActivity activity, InboxMessage message, DialogFragment dialog) {
        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The delete runs before showInbox, so the list is shown only after the message has left
        // the inbox store.
        PushInboxManager.getInstance().getInbox().delete(message.id);
        dialog.dismiss();
        activity.showInbox();
    }
}
