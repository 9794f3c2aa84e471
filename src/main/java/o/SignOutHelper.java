package o;

import android.app.Activity;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Signs the user out from a screen and returns to the app's start.
 */
public class SignOutHelper {

    public void signOut(Activity activity) {
        DependenciesManager.get().getLoginManager().signOutAndGoHome(activity);
    }
}
