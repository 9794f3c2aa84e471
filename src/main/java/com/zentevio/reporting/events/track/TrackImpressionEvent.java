package com.zentevio.reporting.events.track;

import analytics.AnalyticsEvent;

/** A track was shown to the member (the wizard's top card). */
public class TrackImpressionEvent extends AnalyticsEvent {

    public TrackImpressionEvent(String trackingId) {
        super("trackImpression");
        if (trackingId != null) {
            addAttribute("trackId", trackingId);
        }
    }
}
