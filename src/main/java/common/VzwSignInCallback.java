package common;

import com.zentevio.activity.signin.ASigninActivity;
import com.zentevio.login.LoginManager;

/** The carrier's automatic sign-in with its stored credentials: a success ends like the screen's own sign-in. */
public class VzwSignInCallback implements LoginManager.SigninCallback {

    private final ASigninActivity.SignInResultListener screenResult;

    public VzwSignInCallback(ASigninActivity activity) {
        screenResult = activity.new SignInResultListener();
    }

    @Override
    public void onSigninResult(LoginManager.SigninCallback.SigninResult result, String message) {
        screenResult.onSigninResult(result, message);
    }
}
