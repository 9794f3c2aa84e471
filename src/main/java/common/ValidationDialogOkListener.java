package common;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.activity.signin.ATTNewAccountActivity;

/** The form check's dialog closes; the form stays for the member to mend. */
public class ValidationDialogOkListener implements DialogInterface.OnClickListener {

    private final DialogFragment parent;

    public ValidationDialogOkListener(ATTNewAccountActivity activity, DialogFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.dismiss();
    }
}
