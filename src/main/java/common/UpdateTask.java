package common;

import com.zentevio.activity.player.PlayerBaseActivity;

/**
 * Brings the player screen's progress up to the playing track's position.
 */
public class UpdateTask implements Runnable {

    private final PlayerBaseActivity activity;

    public UpdateTask(PlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgress(activity.getPlaybackController().getCurrentTrack());
    }
}
