package com.zentevio.service.appboy.events;

import analytics.AnalyticsEvent;

/**
 * Engagement event: the user started playback (a play context or a station).
 */
public class AppboyPlayEvent extends AnalyticsEvent {

    public AppboyPlayEvent() {
        super("Played Music");
    }
}
