package common;

import com.zentevio.activity.player.CarModePlayerActivity;

/**
 * The car player's timer task: when it runs out, the skip buttons fade (on the main thread).
 */
public class HideControlsTask extends java.util.TimerTask {

    private final CarModePlayerActivity activity;

    public HideControlsTask(CarModePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> CarModePlayerActivity.dimControlsFor(activity));
    }
}
