/*
 * Builds an alert dialog whose text comes from the carrier activation screen through
 * getErrorMessage, with a single OK button that only closes it.
 */
package common;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.signin.SigninActivityActivateMetroPCS;
import com.zentevio.fragment.dialog.AlertDialogFragment;

/** The carrier activation's form check: the list of what is wrong, as the screen wrote it. */
public class InvalidFormDialog extends AlertDialogFragment {

    /**
     * A no-argument constructor lets the framework recreate the fragment after a configuration
     * change.
     */
    public InvalidFormDialog() {
    }

    public InvalidFormDialog(SigninActivityActivateMetroPCS activity) {
    }

    @Override
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        // getActivity() is cast to the activation screen, so only that screen may host this
        // dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(SigninActivityActivateMetroPCS.getErrorMessage((SigninActivityActivateMetroPCS) getActivity()))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
