package core;

import android.app.Activity;

import com.zentevio.fragment.dialog.KidsNameChooserDialogFragment;

import java.util.TimerTask;

/**
 * Closes the kids-name dialog on the main thread when its timer runs out.
 */
public class DismissTimerTask extends TimerTask {

    private final KidsNameChooserDialogFragment fragment;

    public DismissTimerTask(KidsNameChooserDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(fragment::dismissAllowingStateLoss);
        }
    }
}
