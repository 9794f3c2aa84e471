package common;

import com.zentevio.activity.player.CarModePlayerActivity;

/** The car player's receiver of the app's mode changes: it closes once the app has left car mode. */
public class CarWakeReceiver extends ModeWakeReceiver {

    public CarWakeReceiver(CarModePlayerActivity activity) {
        super(activity, AppMode.CAR);
    }
}
