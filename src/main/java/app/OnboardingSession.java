package app;

import android.app.Activity;

import com.zentevio.util.AppSettings;

import onboarding.OnboardingReset;

/**
 * The end of onboarding: the signed-in member has finished it and isn't sent through it again.
 */
public final class OnboardingSession {

    static final String KEY_COMPLETED_ON_TABLET = "/Settings/Onboarding/CompletedOnTablet";

    private OnboardingSession() {
    }

    public static void markCompleted(Activity activity, boolean isTablet) {
        OnboardingReset.markDone(AppSettings.getUserId());
        AppSettings.putBoolean(KEY_COMPLETED_ON_TABLET, isTablet);
    }
}
