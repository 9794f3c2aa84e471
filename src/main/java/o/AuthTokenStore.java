package o;

import android.content.Context;

import com.zentevio.util.AppSettings;

/** Where the member's login token is kept (the app's settings). */
public final class AuthTokenStore {

    private AuthTokenStore() {
    }

    /** The login token kept now. */
    public static AuthToken getToken(Context context) {
        return new AuthToken(AppSettings.getLoginToken());
    }

    /** Keeps the given token as the member's login token. */
    public static void setToken(Context context, AuthToken token) {
        AppSettings.setLoginToken(token == null ? null : token.getToken());
    }
}
