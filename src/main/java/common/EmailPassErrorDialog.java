/*
 * Dialog fragment shown when the carrier activation's e-mail already belongs to another account.
 * It shows a message and an OK button with no listener, so the button only closes the dialog.
 */
package common;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.signin.SigninActivityActivateMetroPCS;
import com.zentevio.fragment.dialog.AlertDialogFragment;

/** The carrier activation's e-mail is another account's: the member picks another. */
public class EmailPassErrorDialog extends AlertDialogFragment {

    /**
     * The framework needs a public no-argument constructor to recreate the fragment. The activity
     * constructor keeps nothing, so both constructors build the same dialog.
     */
    public EmailPassErrorDialog() {
    }

    public EmailPassErrorDialog(SigninActivityActivateMetroPCS activity) {
    }

    @Override
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.signin_metropcs_pcs_email_in_use)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
