package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torraria.player.PlaybackController;
import com.zentevio.fragment.SleepTimerDialogFragment;

/**
 * The sleep timer: when its message comes due, playback pauses and the timer is cleared.
 */
public class SleepTimerHandler extends Handler {

    public SleepTimerHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        SleepTimerDialogFragment.setSleepEndTime(0);
        Context context = SleepTimerDialogFragment.getAppContext();
        if (context != null) {
            new PlaybackController().pause(context);
        }
    }
}
