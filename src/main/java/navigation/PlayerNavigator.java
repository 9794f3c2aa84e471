package navigation;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.activity.player.PlayerActivity;

/**
 * Opens the full-screen player.
 */
public final class PlayerNavigator {

    private PlayerNavigator() {
    }

    public static Class<? extends Activity> getPlayerActivityClass() {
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
