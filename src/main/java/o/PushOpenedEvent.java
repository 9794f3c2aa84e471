package o;

import analytics.AnalyticsEvent;

/**
 * Reported when the member opens a push notification: which content, campaign, action and segment
 * the push carried.
 */
public class PushOpenedEvent extends AnalyticsEvent {

    public PushOpenedEvent(String contentId, String campaignId, String action, String segmentId) {
        super("pushOpened");
        addAttribute("contentId", contentId);
        addAttribute("campaignId", campaignId);
        addAttribute("action", action);
        addAttribute("segmentId", segmentId);
    }
}
