package com.zentevio.activity.signin;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.activity.BaseActivity;
import com.zentevio.frictionlesstrial.FrictionlessEligibility;
import com.zentevio.login.LoginHelper;
import com.zentevio.onboarding.activity.WelcomeActivity;
import com.zentevio.onboarding.util.OnboardingUtils;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.signup.CreateAccountActivity;
import com.zentevio.util.UiUtils;

/**
 * Base of the landing screens that lead a newcomer to sign in, sign up or start a free trial (the
 * personalized landing of a shared link); signin.BaseSignInActivity is the pre-sign-in screen's
 * generation of it. A flow (sign-in, free trial) runs as a screen started for its result: a member
 * signed in (the sign-in screens' result 721) completes it, anything else cancels it.
 */
public abstract class BaseSignInActivity extends BaseActivity {

    static final int REQUEST_ONBOARDING_FLOW = 4302;

    private OnboardingFlowCallback pendingFlow;

    /** How a flow ended: the member signed up instead, backed out, or is in. */
    protected abstract static class OnboardingFlowCallback {

        protected OnboardingFlowCallback(Activity activity) {
        }

        protected abstract void onSignUp();

        protected abstract void onCancel();

        protected abstract void onComplete();
    }

    protected abstract EventName getPersonalizedScreen();

    protected abstract EventName getEmailSignUpScreen();

    protected abstract EventName getFacebookSignUpScreen();

    protected abstract ScreenViewEvent createScreenEvent(String sourceName);

    @Override
    protected ScreenViewEvent createScreenViewEvent(String screenViewSource) {
        return createScreenEvent(screenViewSource);
    }

    /** The build's sign-in screen (a partner's, where a partner signs members in). */
    protected Class<?> getSignInActivityClass() {
        return getDependencies().getAppConfigProvider().getConfig().getScreenConfig().getSignInActivityClass();
    }

    protected void launchSignIn(boolean newUser) {
        startActivity(new Intent(this, getSignInActivityClass()));
    }

    protected void startLogin() {
        launchSignIn(false);
    }

    /** The app's e-mail sign-up, as the pre-sign-in screen opens it. */
    protected void startSignUp() {
        UiUtils.startActivityForScreen(this, CreateAccountActivity.class, getEmailSignUpScreen().eventName);
    }

    protected void startOnboarding() {
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    /** The carrier's sign-in dialog, as the pre-sign-in screen shows it. */
    protected void startCarrierSignIn(int dialogId) {
        showDialogFragment(dialogId);
    }

    /** A member who is signed in already goes on to the app. */
    protected void continueSession() {
        UiUtils.openHome(this, getPersonalizedScreen().eventName);
        finish();
    }

    protected boolean isSignInFlowPending() {
        return OnboardingUtils.isInProgress(this);
    }

    /** The member left the landing without signing in or up. */
    protected void onSkipped() {
    }

    @Override
    public void onBackPressed() {
        onSkipped();
        super.onBackPressed();
    }

    protected void runSignInFlow(OnboardingFlowCallback callback) {
        pendingFlow = callback;
        startActivityForResult(new Intent(this, getSignInActivityClass()), REQUEST_ONBOARDING_FLOW);
    }

    /** The trial's account is made by the sign-up; once the trial isn't offered, the member signs up plainly. */
    protected void runFreeTrialFlow(OnboardingFlowCallback callback) {
        if (LoginHelper.getFrictionlessEligibility(this) != FrictionlessEligibility.ELIGIBLE) {
            callback.onSignUp();
            return;
        }
        pendingFlow = callback;
        Intent intent = new Intent(this, CreateAccountActivity.class);
        UiUtils.setSourceScreen(intent, getPersonalizedScreen().eventName);
        startActivityForResult(intent, REQUEST_ONBOARDING_FLOW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnboardingFlowCallback callback = pendingFlow;
        if (requestCode != REQUEST_ONBOARDING_FLOW || callback == null) {
            return;
        }
        pendingFlow = null;
        if (resultCode == 721 || getDependencies().getLoginManager().isLoggedIn()) {
            callback.onComplete();
        } else {
            callback.onCancel();
        }
    }
}
