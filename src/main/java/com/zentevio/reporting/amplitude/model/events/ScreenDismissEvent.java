package com.zentevio.reporting.amplitude.model.events;

import analytics.AnalyticsEvent;

/** A screen's dialog was closed: with the user's choice, or none when it was closed otherwise. */
public class ScreenDismissEvent extends AnalyticsEvent {

    static final String NAME = "screenDismiss";

    public ScreenDismissEvent(Boolean choice) {
        super(NAME);
        addAttribute("choice", choice == null ? "none" : String.valueOf(choice));
    }
}
