package common;

import android.view.View;

import analytics.AnalyticsEvent;
import o.TrackingElement;

/**
 * Reports what the user sees and taps on a screen to the app's analytics.
 */
public class Tracker {

    /** Reports the view's event when the view shows. */
    public void logView(ViewEvent event, View view) {
        if (view != null && view.isShown()) {
            Analytics.track(event.event);
        }
    }

    /** Reports the screen's view again (the live radio player, each time its menu shows a playing track). */
    public void refresh() {
        Analytics.track(Analytics.SCREEN_VIEW);
    }

    public void logClick(ClickEvent event) {
        Analytics.track(event.event);
    }

    public void track(AnalyticsEvent event) {
        Analytics.track(event);
    }

    /** Reports the control's event when the control shows. */
    public void track(TrackingElement element, View view) {
        if (view != null && view.isShown()) {
            Analytics.track(element.event);
        }
    }
}
