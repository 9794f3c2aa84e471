package o;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.edittracklist.EditTracklistActivity;

/**
 * The "save your changes?" question of the track list editor, built by the editor itself.
 */
public class SaveChangesDialogFragment extends DialogFragment {
    private final EditTracklistActivity activity;

    public SaveChangesDialogFragment(EditTracklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return activity.buildSaveChangesDialog(this);
    }
}
