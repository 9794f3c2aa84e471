package common;

import com.zentevio.reporting.event.screen.Screen;

import java.util.Map;

import analytics.AnalyticsEvent;

/**
 * A user action on a screen: reported with the screen's name, the action and its parameters.
 */
public class TrackingEvent extends AnalyticsEvent {

    public final Screen screen;
    public final String action;

    public TrackingEvent(Screen screen, String action) {
        super(action);
        this.screen = screen;
        this.action = action;
        addAttribute("screen", screen == null ? Screen.UNKNOWN.screenName : screen.screenName);
    }

    /** Adds the parameters to the event's attributes. */
    public void setParams(Map<String, String> params) {
        addParams(params);
    }

    public void addParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                addAttribute(e.getKey(), e.getValue());
            }
        }
    }
}
