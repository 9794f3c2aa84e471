/*
 * Builds a one-button alert with the no-connectivity title and message; OK has a null listener, so
 * tapping it only dismisses the dialog.
 */
package common;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.signin.ASigninActivity;
import com.zentevio.fragment.dialog.AlertDialogFragment;

/**
 * Tells the user of a sign-in screen that signing in needs a connection.
 */
public class NoConnectionDialogFragment extends AlertDialogFragment {

    /**
     * The no-argument constructor is the one the framework uses when it recreates the fragment,
     * for example after rotation.
     */
    public NoConnectionDialogFragment() {
    }

    public NoConnectionDialogFragment(ASigninActivity activity) {
    }

    @Override
    protected AlertDialog onCreateAlertDialog(DialogFragment dialogFragment, Bundle savedInstanceState) {
        // getActivity() must be non-null here, so the dialog can be built only while the fragment
        // is attached.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.no_internet_connectivity_title)
                .setMessage(R.string.no_internet_connectivity_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
