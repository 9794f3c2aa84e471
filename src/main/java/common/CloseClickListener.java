package common;

import android.app.DialogFragment;
import android.view.View;

/**
 * A dialog's close button.
 */
public class CloseClickListener implements View.OnClickListener {

    private final DialogFragment dialog;

    public CloseClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
