package launchevents;

import analytics.AnalyticsEvent;

/**
 * Reported once, on the app's first launch, with the name of the app that was launched.
 */
public class FirstLaunchEvent extends AnalyticsEvent {

    public FirstLaunchEvent(String appName) {
        super("firstLaunch");
        addAttribute("appName", appName);
    }
}
