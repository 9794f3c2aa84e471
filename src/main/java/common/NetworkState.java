package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The device's network as the screens ask for it: online means connected with offline mode off
 * (ConnectivityChecker). The sign-in members that callers also reach under this name are
 * LoginManager's.
 */
public final class NetworkState {

    private NetworkState() {
    }

    /** The result of a sign-in, as LoginManager's callback gives it. */
    public interface Listener extends com.zentevio.login.LoginManager.SigninCallback {

        enum Result {Ok, Fail_Canceled, Fail, Fail_Retry, UserReset, PassReset}

        void onSignInResult(Result result, String resultString);

        @Override
        default void onSigninResult(SigninResult result, String msg) {
            onSignInResult(Result.valueOf(result.name()), msg);
        }
    }

    /** Signs in with the e-mail and password (a carrier's stored credentials, or the ones entered). */
    public static void signIn(Context context, String email, String password, String deviceId, boolean tryDeviceAuth,
                              com.zentevio.login.LoginManager.SigninCallback callback) {
        com.zentevio.util.dependencies.DependenciesManager.get().getLoginManager()
                .login(context, email, password, null, tryDeviceAuth, callback);
    }

    /**
     * Signs in with the service session of an account that a partner's sign-in (provider, its
     * token) was linked to.
     */
    public static void signInWithProvider(Context context, String email, String sessionId, String deviceId,
                                          String thirdPartyToken, SocialProvider provider, boolean tryDeviceAuth,
                                          com.zentevio.login.LoginManager.SigninCallback callback) {
        com.zentevio.util.dependencies.DependenciesManager.get().getLoginManager()
                .login(context, email, null, sessionId, tryDeviceAuth, callback);
    }

    public static boolean isOnline(Context context) {
        return ConnectivityChecker.isOnline(context);
    }

    public static boolean isConnected(Context context) {
        return ConnectivityChecker.isConnected(context);
    }

    public static boolean isAvailable(Context context) {
        return ConnectivityChecker.isOnline(context);
    }

    /** The active network is a Wi-Fi one. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
