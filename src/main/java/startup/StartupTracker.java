package startup;

import com.zentevio.reporting.EventReporter;

import analytics.AnalyticsEvent;

/**
 * Reports each start of the app through the start screen, with the time the start took when the
 * startup flags know it.
 */
public class StartupTracker {

    static final String APP_START = "appStart";

    private final EventReporter reporter;

    public StartupTracker(EventReporter reporter) {
        this.reporter = reporter;
    }

    public void onAppStart() {
        AnalyticsEvent event = new AnalyticsEvent(APP_START);
        long millis = StartupFlags.getStartupMillis();
        if (millis >= 0) {
            event.addAttribute("startupMillis", String.valueOf(millis));
        }
        reporter.track(event);
    }
}
