/*
 * Dialog click handler that dismisses its dialog fragment, then ends the editor through
 * finishWithResult(false); which button was pressed is not checked.
 */
package o;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.edittracklist.EditTracklistActivity;

/** "Discard" of the save-changes question: the editor closes with nothing saved. */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    private final EditTracklistActivity activity;
    private final DialogFragment dialogFragment;

    public PositiveClickListener(EditTracklistActivity activity, DialogFragment dialogFragment) {
        this.activity = activity;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.dismiss();
        // SavePlaylistCallback passes true to this same method after a successful save.
        activity.finishWithResult(false);
    }
}
