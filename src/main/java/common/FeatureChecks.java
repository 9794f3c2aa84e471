package common;

import android.content.Context;

/**
 * What the member's plan offers beside on-demand play: the hybrid station (unRadio, radio with the
 * listener's own choices), which the radio button and the radio screen are titled after.
 */
public final class FeatureChecks {

    private FeatureChecks() {
    }

    /** The member's plan has the hybrid station (the radio tier or its trial). */
    public static boolean isSupported(Context context) {
        return FeatureFlags.getInstance().isUnradioEnabled(context);
    }
}
