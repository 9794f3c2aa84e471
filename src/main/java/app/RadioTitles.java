package app;

import android.content.Context;

import common.FeatureChecks;
import common.FeatureFlags;

/**
 * Radio is titled as the hybrid station where the feature flag is off and the device supports
 * it, as the radio button of the button panel decides.
 */
public final class RadioTitles {

    private RadioTitles() {
    }

    public static boolean useAlternateTitle(Context context) {
        return !FeatureFlags.getInstance().isFeatureEnabled(context) && FeatureChecks.isSupported(context);
    }
}
