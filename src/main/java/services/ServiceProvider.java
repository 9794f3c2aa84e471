package services;

import com.zentevio.reporting.EventReporter;

import analytics.AnalyticsEvent;

/**
 * What the network-failure reporting uses to send its events: the app's reporting hub.
 */
public class ServiceProvider {

    private final EventReporter reporter;

    public ServiceProvider(EventReporter reporter) {
        this.reporter = reporter;
    }

    public void report(AnalyticsEvent event) {
        reporter.report(event);
    }
}
