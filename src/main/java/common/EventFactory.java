package common;

import android.content.Context;

import analytics.AnalyticsEvent;

/**
 * Builds the analytics events of the older screens.
 */
public final class EventFactory {

    private EventFactory() {
    }

    /** A view of the screen, with the screen's name. */
    public static AnalyticsEvent screenView(Context context, ScreenType screenType) {
        AnalyticsEvent event = new AnalyticsEvent(Analytics.SCREEN_VIEW);
        event.addAttribute("screen", screenType.screenName);
        return event;
    }
}
