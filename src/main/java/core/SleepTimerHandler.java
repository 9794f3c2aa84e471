package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torraria.player.PlaybackController;
import com.zentevio.fragment.SleepTimerDialogFragment;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The sleep timer: when its message comes due, the timer is cleared and what plays pauses: the app's
 * player, and the playback service when it plays.
 */
public class SleepTimerHandler extends Handler {

    public SleepTimerHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        SleepTimerDialogFragment.setSleepEndTime(0);
        DependenciesManager.get().getPlayer().pause();
        Context context = SleepTimerDialogFragment.getAppContext();
        if (context != null) {
            new PlaybackController().pause(context);
        }
    }
}
