package com.zentevio.earprint.events;

import analytics.AnalyticsEvent;

/**
 * Playback started with the member's EarPrint sound profile applied.
 */
public class EarPrintEvent extends AnalyticsEvent {

    public EarPrintEvent() {
        super("Played With EarPrint");
    }
}
