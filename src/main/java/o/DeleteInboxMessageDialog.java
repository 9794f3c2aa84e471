/*
 * Builds the delete dialog through the hosting InboxActivity for the message whose id the
 * arguments hold.
 */
package o;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.activity.InboxActivity;

/** Asks whether to delete the shown inbox message (the inbox screen's delete dialog). */
public class DeleteInboxMessageDialog extends DialogFragment {

    private static final String ARG_MESSAGE_ID = "messageId";

    public DeleteInboxMessageDialog() {
    }

    /**
     * Only the id goes into the arguments; the empty constructor exists so the system can recreate
     * the fragment.
     */
    public DeleteInboxMessageDialog(InboxMessage message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_ID, message.id);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message is looked up by id each time the dialog is built. The host must be an
        // InboxActivity, or the cast fails.
        return ((InboxActivity) getActivity()).buildDeleteDialog(this,
                NotificationManager.getInboxMessage(getArguments().getString(ARG_MESSAGE_ID)));
    }
}
