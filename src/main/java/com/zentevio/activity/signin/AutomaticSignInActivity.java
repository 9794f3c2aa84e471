/*
 * Signs in with a username and token read from the launch intent: it shows a progress toast and
 * passes the credentials to LoginManager.login with an AutomaticSigninCallback. That callback is a
 * separate class and cannot call this activity's private methods, so package-level static bridges
 * let it end the flow. finishSignInFlow dismisses the sign-in progress dialog and finishes, and
 * onboardAfterSignIn dismisses it and opens WelcomeActivity first. addDisposableTo ties the
 * callback's subscriptions to this activity.
 */
package com.zentevio.activity.signin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.login.LoginManager;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.util.UiUtils;

import onboarding.OnboardingReset;

/**
 * Signs the user in with the username and token passed in the intent.
 */
public class AutomaticSignInActivity extends BaseActivity {

    private LoginManager.SigninCallback createSigninCallback() {
        return new AutomaticSigninCallback(this);
    }

    static void finishSignInFlow(AutomaticSignInActivity activity) {
        activity.dismissProgressAndFinish();
    }

    static void onboardAfterSignIn(AutomaticSignInActivity activity) {
        activity.dismissProgressAndOnboard();
    }

    static void addDisposableTo(AutomaticSignInActivity activity, io.reactivex.rxjava3.disposables.Disposable disposable) {
        activity.addDisposable(disposable);
    }

    private void dismissProgressAndFinish() {
        getDependencies().getLoginManager().dismissSigninProgressDialog();
        // The welcome toast is shown only when OnboardingReset.shouldShowOnboarding() is true; the
        // activity finishes either way.
        if (OnboardingReset.shouldShowOnboarding()) {
            UiUtils.showToast(this, R.string.signup_welcome_message);
        }
        finish();
    }

    private void dismissProgressAndOnboard() {
        getDependencies().getLoginManager().dismissSigninProgressDialog();
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    @Override
    protected boolean isAvailableWhileSignedOut() {
        return true;
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_sign_in);

        Intent intent = getIntent();
        String username = intent.getStringExtra(".activity.signin.AutomaticSignInActivity.extra.username");
        String token = intent.getStringExtra(".activity.signin.AutomaticSignInActivity.extra.token");

        LoginManager.SigninCallback signinCallback = createSigninCallback();

        Toast.makeText(this, R.string.signin_progress_message, Toast.LENGTH_LONG).show();
        // No password is passed; only the username and token from the intent are used, and either
        // one is null if the launcher left that extra out.
        getDependencies().getLoginManager().login(this, username, null, token, true, signinCallback);
    }

}
