package com.zentevio.player.mediasession.events;

import analytics.AnalyticsEvent;

/**
 * Reporting event for taps on Android Auto elements
 */
public class AndroidAutoTapEvent extends AnalyticsEvent {

    /**
     * The element string is reported as given, with no mapping or checking.
     */
    public AndroidAutoTapEvent(String element) {
        super("androidAutoTap");
        addAttribute("element", element);
    }

}
