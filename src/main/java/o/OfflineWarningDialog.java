/*
 * A dialog fragment tells the member that the connection failed; its OK button only closes it.
 */
package o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zentevio.R;

/** The app is offline: a page that needs the network can't load. */
public class OfflineWarningDialog extends DialogFragment {

    /**
     * Android needs a public no-argument constructor to re-create the fragment after a
     * configuration change or a process restart.
     */
    public OfflineWarningDialog() {
    }

    public OfflineWarningDialog(Activity activity) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() supplies the builder's context, so this runs only while the fragment is
        // attached.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.warning_dialog_header)
                .setMessage(R.string.connection_error)
                .setPositiveButton(R.string.dialogOkText, null)
                .create();
    }
}
