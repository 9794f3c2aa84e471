package common;

import analytics.AnalyticsEvent;

/**
 * An analytics event about the app's mode (kids mode left ...).
 */
public class ModeEvent extends AnalyticsEvent {

    public ModeEvent(EventType type) {
        super(type.name());
    }
}
