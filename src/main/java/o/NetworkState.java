package o;

import android.content.Context;

import com.zentevio.login.LoginManager;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/** The member's session with the service. */
public final class NetworkState {

    private NetworkState() {
    }

    /**
     * Signs the member in again with the login token kept now (an order page may have replaced it),
     * quietly; the callback hears the result. userId names the member the token belongs to.
     */
    public static void updateToken(Context context, String userId, LoginManager.SigninCallback callback) {
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(context, AppSettings.getLoginToken(), callback);
    }

    /** Starts the app afresh from its launcher, as a new task. */
    public static void restartApp(Context context) {
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** Whether the app is online: a network is connected and offline mode is off. */
    public static boolean isConnected(Context context) {
        return common.ConnectivityChecker.isOnline(context);
    }
}
