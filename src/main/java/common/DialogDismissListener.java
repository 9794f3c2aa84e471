package common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * An error dialog's dismiss button on a screen that can't go on without what failed: closes the
 * dialog and the screen.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public DialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
