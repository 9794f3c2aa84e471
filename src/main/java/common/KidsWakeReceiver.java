package common;

import com.zentevio.activity.player.KidsModePlayerActivity;

/** The kids player's receiver of the app's mode changes: it closes once the app has left kids mode. */
public class KidsWakeReceiver extends ModeWakeReceiver {

    public KidsWakeReceiver(KidsModePlayerActivity activity) {
        super(activity, AppMode.KIDS);
    }
}
