package com.zentevio.onboarding.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The personalized onboarding's state: the item and the member that a shared link names (the
 * link the screen was opened with, else the one the app keeps until the member is in:
 * rhap://open?id=CONTENT&amp;profile=MEMBER), and whether a sign-in of the onboarding is in progress.
 */
public final class OnboardingUtils {

    private static final String KEY_IN_PROGRESS = "/Onboarding/Personalized/InProgress";

    private OnboardingUtils() {
    }

    private static String linkParameter(Activity activity, String name) {
        Uri link = activity.getIntent().getData();
        if (link == null) {
            link = DependenciesManager.get().getDeeplinkStore().getPendingDeeplink();
        }
        return link == null || link.isOpaque() ? null : link.getQueryParameter(name);
    }

    public static String getContentId(Activity activity) {
        return linkParameter(activity, "id");
    }

    public static String getProfileId(Activity activity) {
        return linkParameter(activity, "profile");
    }

    public static void markInProgress(Context context) {
        AppSettings.putBoolean(KEY_IN_PROGRESS, true);
    }

    public static boolean isInProgress(Context context) {
        return AppSettings.getBoolean(KEY_IN_PROGRESS);
    }

    public static void completeOnboarding(Context context) {
        AppSettings.putBoolean(KEY_IN_PROGRESS, false);
    }
}
