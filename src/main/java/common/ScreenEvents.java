package common;

import android.content.Context;

import analytics.AnalyticsEvent;

/** The analytics event of a screen being viewed. */
public final class ScreenEvents {

    private ScreenEvents() {
    }

    public static AnalyticsEvent create(Context context, EventSource source) {
        AnalyticsEvent event = new AnalyticsEvent(Analytics.SCREEN_VIEW);
        event.addAttribute("screen", source.name());
        return event;
    }
}
