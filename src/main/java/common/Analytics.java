package common;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Map;

import analytics.AnalyticsEvent;

/**
 * The screens' way to report: a screen view or an event goes to the app's tracker, which hands it
 * to every registered reporter.
 */
public final class Analytics {

    static final String SCREEN_VIEW = "screenView";

    private Analytics() {
    }

    public static void track(AnalyticsEvent event) {
        if (event != null) {
            DependenciesManager.get().getBrazeTracker().track(event);
        }
    }

    public static void trackEvent(AnalyticsEvent event) {
        track(event);
    }

    /** A screen's action (a tap in the inbox) with its parameters; the shared event itself stays as it is. */
    public static void track(TrackingEvent event, Map<String, String> params) {
        TrackingEvent tracked = new TrackingEvent(event.screen, event.action);
        tracked.addParams(params);
        track(tracked);
    }

    /** An event that is only its name (a tap on a drawer or sampler entry). */
    public static void track(String eventName) {
        track(new AnalyticsEvent(eventName));
    }

    public static void logEvent(AnalyticsEvent event) {
        track(event);
    }

    public static void log(AnalyticsEvent event) {
        track(event);
    }

    /** Reports that the screen was shown, with its parameters (may be null). */
    public static void trackScreen(Screen screen, Map<String, String> params) {
        TrackingEvent event = new TrackingEvent(screen, SCREEN_VIEW);
        event.addParams(params);
        track(event);
    }

    public static void trackScreen(Screen screen) {
        trackScreen(screen, null);
    }

    public static void track(Screen screen) {
        trackScreen(screen, null);
    }

    public static void track(Screen screen, Map<String, String> params) {
        trackScreen(screen, params);
    }

    public static void logScreen(Screen screen) {
        trackScreen(screen, null);
    }

    public static void trackScreenWithParams(Screen screen, Map<String, String> params) {
        trackScreen(screen, params);
    }

    /** A screen view of an analytics screen (kids home). */
    public static void trackScreen(core.AnalyticsScreen screen) {
        trackScreen(screen.getScreen());
    }
}
