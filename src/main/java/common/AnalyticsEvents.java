package common;

import analytics.AnalyticsEvent;

/**
 * Events of the modes that have no screen of their own to report them.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    public static AnalyticsEvent carDisclaimerAccepted() {
        return new AnalyticsEvent("carModeDisclaimerAccepted");
    }

    public static AnalyticsEvent carDisclaimerDeclined() {
        return new AnalyticsEvent("carModeDisclaimerDeclined");
    }
}
