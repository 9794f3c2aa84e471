package common;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.activity.ListEditActivity;

/** "Don't save" of the list editor's save-changes question: the editor closes with nothing saved. */
public class CancelSaveListener implements DialogInterface.OnClickListener {
    private final ListEditActivity activity;
    private final DialogFragment dialogFragment;

    public CancelSaveListener(ListEditActivity activity, DialogFragment dialogFragment) {
        this.activity = activity;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.dismiss();
        activity.onEditModeChanged(false);
    }
}
