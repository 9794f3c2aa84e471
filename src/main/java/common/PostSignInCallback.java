package common;

import com.zentevio.activity.signin.ASigninActivity;

import onboarding.OnboardingReset;

/**
 * Ends a sign-in screen once the library has synced after the sign-in: a user who hasn't been
 * through onboarding goes to the welcome screen, others back to where they came from. A failed
 * sync ends the screen the same way, the library syncs again later.
 */
public class PostSignInCallback extends LoadCallback<Object> {

    private final ASigninActivity activity;

    public PostSignInCallback(ASigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        finish();
    }

    @Override
    public void onError(Exception exception) {
        finish();
    }

    private void finish() {
        if (OnboardingReset.shouldShowOnboarding()) {
            ASigninActivity.callOpenWelcome(activity);
        } else {
            ASigninActivity.callFinishActivity(activity);
        }
    }
}
