package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.R;
import com.zentevio.activity.HelpAndFeedbackActivity;

/** What a carrier's sign-in screen shows, and its help. */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /** The carrier's sign-in screen type: the partner build's value (config_vzw_sign_in_screen_type). */
    public static String getSigninScreenType(Context context) {
        return context.getString(R.string.config_vzw_sign_in_screen_type);
    }

    public static void openHelp(Context context) {
        context.startActivity(new Intent(context, HelpAndFeedbackActivity.class));
    }
}
