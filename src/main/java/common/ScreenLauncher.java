/*
 * Two static launchers. One opens the password-reset URL from a string resource in a browser; the
 * other opens the upsell screen.
 */
package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zentevio.R;
import com.zentevio.upsell.ui.UpsellActivity;

/**
 * Opens the screens that the sign-in screens link to.
 */
public final class ScreenLauncher {

    public enum OfferType {
        /**
         * This is the only constant, and openOffer ignores its offerType either way.
         */
        InitialOffer
    }

    private ScreenLauncher() {
    }

    /**
     * Opens the service's password-reset page in the browser.
     */
    public static void openForgotPassword(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.forgot_password_url)));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can view the URL, the user sees a short toast instead of the app
            // crashing.
            Toast.makeText(context, R.string.no_browser_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the subscription offer.
     */
    public static void openOffer(Activity activity, OfferType offerType) {
        activity.startActivity(new Intent(activity, UpsellActivity.class));
    }
}
