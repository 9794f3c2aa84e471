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

    /** A tap on the upsell's offer, by placement, with the reason that the upsell was shown. */
    public static AnalyticsEvent forReason(Context context, AnalyticsEvent reason, Placement placement) {
        AnalyticsEvent event = event("upsellClicked", placement);
        if (reason != null) {
            event.getAttributes().putAll(reason.getAttributes());
        }
        return event;
    }

    private static AnalyticsEvent event(String name, Placement placement) {
        AnalyticsEvent event = new AnalyticsEvent(name);
        event.addAttribute("placement", placement.name());
        return event;
    }
}
