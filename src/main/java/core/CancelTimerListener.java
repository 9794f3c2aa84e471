/*
 * Cancels the sleep timer: it drops every pending message on the shared timer handler, so the
 * pause never fires, and resets the stored end time to 0.
 */
package core;

import android.content.DialogInterface;

import com.zentevio.fragment.SleepTimerDialogFragment;

/**
 * Stops a running sleep timer.
 */
public class CancelTimerListener implements DialogInterface.OnClickListener {

    public CancelTimerListener(SleepTimerDialogFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SleepTimerDialogFragment.getTimerHandler().removeCallbacksAndMessages(null);
        SleepTimerDialogFragment.setSleepEndTime(0);
    }
}
