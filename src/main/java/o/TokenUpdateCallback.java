package o;

import android.app.Activity;

import com.zentevio.login.LoginManager;

/**
 * Ends the order page once the member is signed in with the token the page left; when that sign-in
 * fails, the token kept before is put back.
 */
public class TokenUpdateCallback implements LoginManager.SigninCallback {

    private final Activity activity;
    private final AuthToken previousToken;

    public TokenUpdateCallback(Activity activity, AuthToken previousToken) {
        this.activity = activity;
        this.previousToken = previousToken;
    }

    @Override
    public void onSigninResult(SigninResult result, String msg) {
        if (result != SigninResult.Ok && previousToken != null) {
            AuthTokenStore.setToken(activity, previousToken);
        }
        activity.finish();
    }
}
