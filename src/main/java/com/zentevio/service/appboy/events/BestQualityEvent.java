package com.zentevio.service.appboy.events;

import analytics.AnalyticsEvent;

/**
 * Engagement event: the user chose the best streaming or download quality.
 */
public class BestQualityEvent extends AnalyticsEvent {

    public BestQualityEvent() {
        super("Selected Best Quality");
    }
}
