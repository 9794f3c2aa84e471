package onboarding;

import android.content.Context;

import appcontext.ContextHolder;

/**
 * Forgets the favorite genres and artists that onboarding picked on this device, so that the next
 * user starts without them.
 */
public class FavoritesOnboardingReset {

    /** The preferences file that keeps onboarding's favorite picks. */
    public static final String PREFS = "onboarding_favorites";

    public void reset() {
        ContextHolder.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
