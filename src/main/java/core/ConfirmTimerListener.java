package core;

import android.content.DialogInterface;
import android.os.Handler;

import com.zentevio.fragment.SleepTimerDialogFragment;

/**
 * Starts the sleep timer for the picked preset: playback pauses that many minutes from now. The
 * row of a running timer's remaining time leaves that timer as it is.
 */
public class ConfirmTimerListener implements DialogInterface.OnClickListener {

    private final SleepTimerDialogFragment fragment;
    private final TimerOptionAdapter adapter;

    public ConfirmTimerListener(SleepTimerDialogFragment fragment, TimerOptionAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SleepTimerDialogFragment.TimerOption option =
                adapter.getItem(SleepTimerDialogFragment.getSelectedIndex(fragment));
        if (option == null || !option.isPreset) {
            return;
        }
        long delay = option.minutes * 60000L;
        Handler handler = SleepTimerDialogFragment.getTimerHandler();
        handler.removeCallbacksAndMessages(null);
        SleepTimerDialogFragment.setSleepEndTime(System.currentTimeMillis() + delay);
        handler.sendEmptyMessageDelayed(0, delay);
    }
}
