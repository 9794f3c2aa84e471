package com.zentevio.reporting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AnalyticsEvent;

/**
 * The app's reporting hub: hands each event to every reporter that the app registered (logcat,
 * the event file), and tells them the signed-in user.
 */
public class EventReporter {

    /** The event reported each time the app comes to the foreground. */
    static final String APP_FOREGROUND = "appForeground";

    private final List<com.zentevio.reporting.reporters.EventReporter> reporters = new CopyOnWriteArrayList<>();
    private String userId;

    /** A reporter is added once; adding the same one again changes nothing. */
    public void addReporter(com.zentevio.reporting.reporters.EventReporter reporter) {
        if (!reporters.contains(reporter)) {
            reporters.add(reporter);
            if (userId != null) {
                reporter.setUserId(userId);
            }
        }
    }

    public List<com.zentevio.reporting.reporters.EventReporter> getReporters() {
        return reporters;
    }

    public void track(AnalyticsEvent event) {
        if (event == null) {
            return;
        }
        for (com.zentevio.reporting.reporters.EventReporter reporter : reporters) {
            reporter.log(event);
        }
    }

    public void report(AnalyticsEvent event) {
        track(event);
    }

    public void reportEvent(AnalyticsEvent event) {
        track(event);
    }

    public void send(AnalyticsEvent event) {
        track(event);
    }

    public void reportPlayback(AnalyticsEvent event) {
        track(event);
    }

    public void reportAppboyEvent(AnalyticsEvent event) {
        track(event);
    }

    public void logEvent(AnalyticsEvent event) {
        track(event);
    }

    /** The app came to the foreground. */
    public void onAppLifecycleEvent() {
        track(new AnalyticsEvent(APP_FOREGROUND));
    }

    /** The user that later events belong to. */
    public void identify(String userId) {
        this.userId = userId;
        for (com.zentevio.reporting.reporters.EventReporter reporter : reporters) {
            reporter.setUserId(userId);
        }
    }

    public void setGuid(String guid) {
        identify(guid);
    }

    public String getUserId() {
        return userId;
    }

    /** An event known by its name alone (the settings screens' changes). */
    public void report(String eventName) {
        track(new AnalyticsEvent(eventName));
    }

    /** An event by name with its options as attributes. */
    public void report(String eventName, java.util.Map<String, String> options) {
        AnalyticsEvent event = new AnalyticsEvent(eventName);
        if (options != null) {
            for (java.util.Map.Entry<String, String> option : options.entrySet()) {
                event.addAttribute(option.getKey(), option.getValue());
            }
        }
        track(event);
    }

    /** A setting's row was tapped (its reported name). */
    public void reportSettingClicked(String settingEventName) {
        report(settingEventName);
    }

    /** A setting was chosen (its tracking name). */
    public void trackSettingSelected(String settingTrackingName) {
        report(settingTrackingName);
    }

    /** A screen was shown (the same event as Analytics.trackScreen). */
    public void reportScreenView(com.zentevio.reporting.event.screen.Screen screen) {
        track(new AnalyticsEvent(screen, "screenView"));
    }
}
