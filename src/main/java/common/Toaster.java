package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.zentevio.R;
import com.zentevio.util.UiUtils;

/**
 * The short messages that screens show: toasts, and the alert of a device that can't play.
 */
public final class Toaster {

    private Toaster() {
    }

    public static void show(Context context, int messageRes) {
        UiUtils.showToast(context, messageRes);
    }

    public static void showToast(Context context, int messageRes) {
        UiUtils.showToast(context, messageRes);
    }

    public static void showToast(int messageRes) {
        UiUtils.showToast(messageRes);
    }

    /** This device can't run the player. */
    public static void showAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.install_player_error)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** Kids mode was left. */
    public static void showModeExit(Activity activity) {
        UiUtils.showToast(activity, R.string.kids_mode_exited);
    }

    /** The radio is switched off in this build. */
    public static void showRadioUnavailable(Activity activity) {
        UiUtils.showToast(activity, R.string.radio_unavailable);
    }

    /** Opens the screen of the activity class. */
    public static void launch(Context context, Class<? extends Activity> activityClass) {
        context.startActivity(new android.content.Intent(context, activityClass));
    }

    /** The screen needs the network, and there is none. */
    public static void showConnectionError(Activity activity) {
        UiUtils.showToast(activity, R.string.connection_error);
    }
}
