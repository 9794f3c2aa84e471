package com.zentevio.reporting.amplitude.events;

import analytics.AnalyticsEvent;

/**
 * Adds the sign-up flow's details to its events: the flow taken, and the plan chosen.
 */
public final class SignUpEventTagger {

    static final String FLOW = "signupFlow";
    static final String STANDARD_FLOW = "Standard";

    private SignUpEventTagger() {
    }

    /** Tags the event with the flow (this app's sign-up is the standard e-mail flow). */
    public static void tag(AnalyticsEvent event) {
        event.addAttribute(FLOW, STANDARD_FLOW);
    }

    public static void tagProduct(AnalyticsEvent event, String productName, String price) {
        tag(event);
        event.addAttribute("productName", productName);
        event.addAttribute("price", price);
    }

    public static void tagPeriod(AnalyticsEvent event, String period) {
        event.addAttribute("period", period);
    }
}
