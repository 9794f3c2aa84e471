package onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentevio.util.AppSettings;

import appcontext.ContextHolder;

/**
 * Per-user onboarding state: whether a user finished onboarding (accepted the terms), whether it
 * was reset for them to go through again, and whether their account link was checked.
 */
public final class OnboardingReset {

    private static final String PREFS = "onboarding";
    private static final String DONE = "done/";
    private static final String RESET = "reset/";
    private static final String AUTO_LINK = "autoLinkChecked/";

    private OnboardingReset() {
    }

    private static SharedPreferences prefs() {
        return ContextHolder.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean flag(String prefix, String id) {
        return id != null && prefs().getBoolean(prefix + id, false);
    }

    private static void setFlag(String prefix, String id, boolean value) {
        if (id != null) {
            prefs().edit().putBoolean(prefix + id, value).apply();
        }
    }

    public static boolean isDone(String userId) {
        return flag(DONE, userId);
    }

    public static void markDone(String userId) {
        setFlag(DONE, userId, true);
        setFlag(RESET, userId, false);
    }

    /** The signed-in user hasn't finished onboarding yet. */
    public static boolean shouldShowOnboarding() {
        return !isDone(AppSettings.getUserId());
    }

    /** Sends the signed-in user through onboarding again. */
    public static void reset() {
        markReset(AppSettings.getUserId());
    }

    public static void markReset(String userId) {
        setFlag(DONE, userId, false);
        setFlag(RESET, userId, true);
    }

    public static boolean isReset(String userId) {
        return flag(RESET, userId);
    }

    public static boolean isAutoLinkChecked(String memberId) {
        return flag(AUTO_LINK, memberId);
    }

    public static void setAutoLinkChecked(String memberId) {
        setFlag(AUTO_LINK, memberId, true);
    }

    /** Forgets the onboarding state of every user. */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
