package com.zentevio.player.mediasession.events;

import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;

/**
 * Reporting event for taps on Android Auto elements
 */
public class AndroidAutoTapEvent extends ReportingEvent {

    /**
     * The element string is reported as given, with no mapping or checking.
     */
    public AndroidAutoTapEvent(String element) {
        super("androidAutoTap");
        addAttribute("element", element);
    }

}
