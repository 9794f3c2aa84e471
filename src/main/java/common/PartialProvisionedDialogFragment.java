package common;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.signin.ASigninActivity;
import com.zentevio.fragment.dialog.AlertDialogFragment;

/**
 * Tells the user that the carrier hasn't finished setting up the account, so it can't sign in yet.
 */
public class PartialProvisionedDialogFragment extends AlertDialogFragment {

    public PartialProvisionedDialogFragment() {
    }

    public PartialProvisionedDialogFragment(ASigninActivity activity) {
    }

    @Override
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.partial_provisioned_title)
                .setMessage(R.string.partial_provisioned_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
