package o;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.activity.InboxActivity;

/** Asks whether to delete the shown inbox message (the inbox screen's delete dialog). */
public class DeleteInboxMessageDialog extends DialogFragment {

    private final InboxActivity activity;
    private final InboxMessage message;

    public DeleteInboxMessageDialog(InboxActivity activity, InboxMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return activity.buildDeleteDialog(this, message);
    }
}
