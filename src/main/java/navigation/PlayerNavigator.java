package navigation;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.activity.player.CarModePlayerActivity;
import com.zentevio.activity.player.KidsModePlayerActivity;
import com.zentevio.activity.player.PlayerActivity;
import com.zentevio.modes.ModesManager;

/**
 * Opens the full-screen player of the app's mode.
 */
public final class PlayerNavigator {

    private PlayerNavigator() {
    }

    /** The player of the app's mode: the car player in car mode, the kids player in kids mode. */
    public static Class<? extends Activity> getPlayerActivityClass() {
        if (ModesManager.isCarModeOn()) {
            return CarModePlayerActivity.class;
        }
        if (ModesManager.isKidsModeOn()) {
            return KidsModePlayerActivity.class;
        }
        return PlayerActivity.class;
    }

    public static void openPlayer(Activity activity) {
        openPlayer(activity, true);
    }

    /** Without animate, the player opens without the window transition. */
    public static void openPlayer(Activity activity, boolean animate) {
        Intent intent = new Intent(activity, getPlayerActivityClass());
        if (!animate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(intent);
    }
}
