package common;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes an error dialog; the screen stays for another try. */
public class ErrorDialogDismissListener implements DialogInterface.OnClickListener {

    public ErrorDialogDismissListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
