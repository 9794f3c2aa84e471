/*
 * Closes whichever target it was built with: the dialog fragment if it was given one, otherwise
 * the activity.
 */
package common;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

/**
 * A dialog's close button, or a page's: the dialog or the screen closes.
 */
public class CloseClickListener implements View.OnClickListener {

    private final DialogFragment dialog;
    private final Activity activity;

    public CloseClickListener(DialogFragment dialog) {
        this.dialog = dialog;
        this.activity = null;
    }

    public CloseClickListener(Activity activity) {
        this.dialog = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets exactly one of the two fields, so a null dialog means the activity
        // form was used.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            activity.finish();
        }
    }
}
