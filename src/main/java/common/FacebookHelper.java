/*
 * Stand-in for the app's Facebook connection (Facebook sign-in isn't rebuilt here; its SDK is a
 * stand-in too, stubs/java/com/facebook): no Facebook session ever exists, so find friends shows
 * "not connected", and a sign-in, a permission request or a friends fetch ends in an error.
 */
package common;

import android.app.Activity;
import android.content.Context;

import com.facebook.FacebookException;
import com.facebook.SessionLoginBehavior;

import java.util.List;

public final class FacebookHelper {

    static final String NOT_AVAILABLE = "Facebook sign-in is not available on this build";

    private FacebookHelper() {
    }

    public static boolean isConnected(Context context) {
        return false;
    }

    /** Friends can be read: a Facebook sign-in granted the friends permission. */
    public static boolean hasPermissions(Context context) {
        return false;
    }

    public static void login(Activity activity, SessionLoginBehavior behavior, List<String> permissions, LoginCallback callback) {
        callback.onError(new FacebookException(NOT_AVAILABLE));
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        callback.onError(new FacebookException(NOT_AVAILABLE));
    }

    /** The member's Facebook friends, by name. */
    public static void fetchFriends(Activity activity, FriendsFetchCallback callback) {
        callback.onError(new FacebookException(NOT_AVAILABLE));
    }

    /** The member signed in with Facebook (account settings): never, without a Facebook session. */
    public static boolean isFacebookLogin(Context context) {
        return isConnected(context);
    }

    public static boolean isFacebookConnected(Context context) {
        return isConnected(context);
    }

    /** Signs in to Facebook to connect the account (account settings): ends in an error. */
    public static void login(Activity activity, com.facebook.login.LoginBehavior behavior,
                             com.facebook.FacebookCallback<com.facebook.login.LoginResult> callback) {
        callback.onError(new FacebookException(NOT_AVAILABLE));
    }

    /** Links the account to the Facebook session's token: ends in an error. */
    public static void connectAccount(String token, String credentials, Context context,
                                      com.zentevio.net.NetworkCallback callback) {
        callback.onError(new FacebookException(NOT_AVAILABLE));
    }

    /** Ends the Facebook session: there is none. */
    public static void logout() {
    }
}
