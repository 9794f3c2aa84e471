package com.zentevio.reporting.amplitude.events;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

/**
 * A product analytics event, named by its EventName's string.
 */
public class AmplitudeEvent extends AnalyticsEvent {

    public AmplitudeEvent(@NonNull EventName name) {
        super(name.eventName);
    }

    public AmplitudeEvent(@NonNull String name) {
        super(name);
    }

    /** An event on a screen: it carries the screen's name (as AmplitudeActionEvent does). */
    public AmplitudeEvent(@NonNull EventName name, String screenName) {
        super(name.eventName);
        if (screenName != null) {
            addAttribute(AmplitudeActionEvent.ATTRIBUTE_SCREEN, screenName);
        }
    }
}
