/*
 * Dialog fragment whose dialog comes from a builder function chosen at construction: each
 * editor-specific constructor binds its own activity, while the no-argument constructor picks from
 * the attached activity when the dialog is created.
 */
package o;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.activity.ListEditActivity;
import com.zentevio.edittracklist.EditTracklistActivity;

import java.util.function.Function;

/**
 * The "save your changes?" question of the track list editors, built by the editor itself.
 */
public class SaveChangesDialogFragment extends DialogFragment {
    private final Function<DialogFragment, Dialog> builder;

    /**
     * The framework uses the no-argument form when it recreates the fragment, so this builder
     * looks up the activity when it runs instead of holding one.
     */
    public SaveChangesDialogFragment() {
        this.builder = dialogFragment -> {
            Activity activity = dialogFragment.getActivity();
            if (activity instanceof EditTracklistActivity) {
                return ((EditTracklistActivity) activity).buildSaveChangesDialog(dialogFragment);
            }
            return ListEditActivity.createSaveDialog((ListEditActivity) activity, dialogFragment);
        };
    }

    public SaveChangesDialogFragment(EditTracklistActivity activity) {
        this.builder = activity::buildSaveChangesDialog;
    }

    public SaveChangesDialogFragment(ListEditActivity activity) {
        this.builder = dialogFragment -> ListEditActivity.createSaveDialog(activity, dialogFragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder.apply(this);
    }
}
