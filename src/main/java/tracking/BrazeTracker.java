package tracking;

import com.zentevio.reporting.reporters.EventReporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AnalyticsEvent;

/**
 * Hands each tracked event to every reporter that the app registered (logcat, the event file),
 * and tells them the signed-in user.
 */
public class BrazeTracker {

    private final List<EventReporter> reporters = new CopyOnWriteArrayList<>();
    private String userId;

    /** A reporter is added once; adding the same one again changes nothing. */
    public void addReporter(EventReporter reporter) {
        if (!reporters.contains(reporter)) {
            reporters.add(reporter);
            if (userId != null) {
                reporter.setUserId(userId);
            }
        }
    }

    public List<EventReporter> getReporters() {
        return reporters;
    }

    public void track(AnalyticsEvent event) {
        for (EventReporter reporter : reporters) {
            reporter.log(event);
        }
    }

    public void report(AnalyticsEvent event) {
        track(event);
    }

    public void logEvent(AnalyticsEvent event) {
        track(event);
    }

    /** The user that later events belong to. */
    public void identify(String userId) {
        this.userId = userId;
        for (EventReporter reporter : reporters) {
            reporter.setUserId(userId);
        }
    }

    public void setGuid(String guid) {
        identify(guid);
    }

    public String getUserId() {
        return userId;
    }
}
