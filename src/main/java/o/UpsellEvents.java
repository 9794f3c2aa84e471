package o;

import android.content.Context;

import analytics.AnalyticsEvent;

/** The upsell's analytics events: a view of the upsell and a tap on its offer, by placement. */
public final class UpsellEvents {

    private UpsellEvents() {
    }

    public static AnalyticsEvent forScreenView(Context context, Placement placement) {
        return event("upsellViewed", placement);
    }

    public static AnalyticsEvent forPlacement(Context context, Placement placement) {
        return event("upsellClicked", placement);
    }

    private static AnalyticsEvent event(String name, Placement placement) {
        AnalyticsEvent event = new AnalyticsEvent(name);
        event.addAttribute("placement", placement.name());
        return event;
    }
}
