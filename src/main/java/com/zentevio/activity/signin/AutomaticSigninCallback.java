/*
 * Handles the result of an automatic sign-in for AutomaticSignInActivity. A failed result shows a
 * server error and resets the session. On success the sign-in is tracked; unless auto-link was
 * already checked for the current member, checkAutoLink is subscribed, with its disposable held by
 * the activity.
 */
package com.zentevio.activity.signin;

import androidx.annotation.Nullable;

import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.login.LoginManager;
import com.zentevio.util.AppSettings;
import com.zentevio.util.UiUtils;

import analytics.AnalyticsTracker;

import onboarding.OnboardingReset;

class AutomaticSigninCallback implements LoginManager.SigninCallback {

    final AutomaticSignInActivity activity;

    AutomaticSigninCallback(AutomaticSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSigninResult(SigninResult signinResult, @Nullable String url) {
        // On failure the activity is not finished; only the session is reset.
        if (!signinResult.equals(SigninResult.Ok)) {
            UiUtils.showToast(activity, R.string.error_server);
            UiUtils.resetSession(RhapsodyApplication.getInstance());
            return;
        }
        UiUtils.showToast(activity, R.string.signin_progress_completed);

        AnalyticsTracker.onSignedIn(activity.getApplicationContext());

        String newMemberId = AppSettings.getMemberId();
        boolean alreadyAutoChecked = OnboardingReset.isAutoLinkChecked(newMemberId);
        if (alreadyAutoChecked) {
            AutomaticSignInActivity.finishSignInFlow(activity);
        } else {
            AutomaticSignInActivity.addDisposableTo(activity, activity.getDependencies().getAutoLinkManager()
                    .checkAutoLink()
                    .subscribe(this::onAutoLinkResult, this::onAutoLinkError));
        }
    }

    private void onAutoLinkResult(Boolean autoLinked) {
        // A true result records the check for the member, so later sign-ins skip it, and then
        // finishes; false sends the user to onboarding. An error finishes without recording, so
        // the check runs again next time.
        if (autoLinked) {
            OnboardingReset.setAutoLinkChecked(AppSettings.getMemberId());
            AutomaticSignInActivity.finishSignInFlow(activity);
        } else {
            AutomaticSignInActivity.onboardAfterSignIn(activity);
        }
    }

    private void onAutoLinkError(Throwable throwable) {
        AutomaticSignInActivity.finishSignInFlow(activity);
    }
}
