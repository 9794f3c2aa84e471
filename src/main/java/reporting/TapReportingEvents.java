package reporting;

import analytics.AnalyticsEvent;

/**
 * The events that a content bar reports for its taps: this event for the tap that opens the
 * content, and the name of the one for the tap that plays it.
 */
public class TapReportingEvents extends AnalyticsEvent {

    private final String playEventName;

    public TapReportingEvents(String playEventName, String viewEventName) {
        super(viewEventName);
        this.playEventName = playEventName;
    }

    public String getPlayEventName() {
        return playEventName;
    }
}
