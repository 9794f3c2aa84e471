package o;

import android.app.Activity;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Signs the user out from a screen and returns to the app's start.
 */
public class SignOutHelper {

    /** The sign-out's first step: a pending forced sign-out is being done now, so it is no longer pending. */
    public void onSignOut() {
        AppSettings.setSignOutRequired(false);
    }

    public void signOut(Activity activity) {
        DependenciesManager.get().getLoginManager().signOutAndGoHome(activity);
    }
}
