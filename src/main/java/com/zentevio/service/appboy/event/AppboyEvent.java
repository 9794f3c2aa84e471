package com.zentevio.service.appboy.event;

import analytics.AnalyticsEvent;

/** Engagement event: the user has an EarPrint (reported as the EarPrint flow closes). */
public class AppboyEvent extends AnalyticsEvent {

    public AppboyEvent() {
        super("Created EarPrint");
    }
}
