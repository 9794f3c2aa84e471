/*
 * Shows the new-account form's validation dialog, which the new-account screen builds itself
 * through callBuildValidationDialog, given this fragment.
 */
package common;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.activity.signin.ATTNewAccountActivity;
import com.zentevio.fragment.dialog.AlertDialogFragment;

/** The new-account form's fields that are not right, as the form's check lists them. */
public class InvalidFormDialogFragment extends AlertDialogFragment {

    private ATTNewAccountActivity activity;

    public InvalidFormDialogFragment() {
    }

    public InvalidFormDialogFragment(ATTNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        // Uses the activity given at construction when there is one. After recreation through the
        // empty constructor that field is null, so the hosting activity is cast and used instead.
        ATTNewAccountActivity host = activity != null ? activity : (ATTNewAccountActivity) getActivity();
        return ATTNewAccountActivity.callBuildValidationDialog(host, dialogFragment);
    }
}
