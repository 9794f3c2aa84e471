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
}
