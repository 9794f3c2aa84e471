/*
 * Builds the generic error alert for the carrier activation screen: a fixed title, a message and
 * an OK button. Both constructors store nothing, so every instance shows the same dialog.
 */
package common;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.signin.SigninActivityActivateMetroPCS;
import com.zentevio.fragment.dialog.AlertDialogFragment;

/** The carrier activation failed for another reason (no answer, a refusal): the member may try again. */
public class GenericErrorDialog extends AlertDialogFragment {

    public GenericErrorDialog() {
    }

    public GenericErrorDialog(SigninActivityActivateMetroPCS activity) {
    }

    @Override
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        // The OK button has a null listener, so a tap only dismisses the dialog, and the builder
        // needs an attached activity.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.generic_error_title)
                .setMessage(R.string.generic_error_msg)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
