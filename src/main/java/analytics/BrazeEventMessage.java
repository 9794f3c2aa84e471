package analytics;

import com.zentevio.service.braze.BrazeEvent;

/**
 * One engagement event for the marketing tracker, posted when the user reaches the named step.
 */
public class BrazeEventMessage extends AnalyticsEvent {

    private final BrazeEvent event;

    public BrazeEventMessage(BrazeEvent event) {
        super(event.name);
        this.event = event;
    }

    public BrazeEvent getEvent() {
        return event;
    }

    public String getName() {
        return event.name;
    }
}
