package common;

import android.app.Activity;
import android.app.DialogFragment;

import java.util.TimerTask;

/**
 * Closes a dialog when its time is up (runs on the timer's thread; the dialog closes on the main thread).
 */
public class AutoDismissTask extends TimerTask {

    private final DialogFragment dialog;

    public AutoDismissTask(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Activity activity = dialog.getActivity();
        if (activity != null) {
            activity.runOnUiThread(dialog::dismissAllowingStateLoss);
        }
    }
}
