package common;

import com.zentevio.activity.signin.ASigninActivity;
import com.zentevio.activity.signin.SigninActivityATT;
import com.zentevio.login.LoginManager;

/**
 * The carrier sign-in's result: a sign-in with the carrier's credentials that fails (refused, or
 * its failure dialog closed) means the carrier has set the account up only in part (the
 * partial-provisioning dialog, 5); a success ends the sign-in as on every sign-in screen.
 */
public class ProvisioningSignInListener extends ASigninActivity.SignInResultListener {

    private final SigninActivityATT activity;

    public ProvisioningSignInListener(SigninActivityATT activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSigninResult(LoginManager.SigninCallback.SigninResult result, String message) {
        if (result == LoginManager.SigninCallback.SigninResult.Fail
                || result == LoginManager.SigninCallback.SigninResult.Fail_Retry) {
            activity.createDialog(5);
        } else {
            super.onSigninResult(result, message);
        }
    }
}
