package common;

import android.content.Context;

/**
 * An upgrade flow that a sign-in interrupted stays resumable for a limited time after it began.
 */
public final class UpgradeFlow {

    /** How long an upgrade flow stays open after it started. */
    static final long MAX_AGE_MILLIS = 30L * 60L * 1000L;

    private UpgradeFlow() {
    }

    /**
     * True for a flow that began (a start time above 0) longer ago than the flow may stay open.
     */
    public static boolean isExpired(Context context, long startTime) {
        return startTime > 0 && System.currentTimeMillis() - startTime > MAX_AGE_MILLIS;
    }
}
