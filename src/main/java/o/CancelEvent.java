package o;

import analytics.AnalyticsEvent;

/** The member closed the card scanner without scanning a card. */
public class CancelEvent extends AnalyticsEvent {

    public CancelEvent() {
        super("cardScanCancelled");
    }
}
