package tracking;

import com.zentevio.reporting.event.screen.Screen;

import analytics.AnalyticsEvent;

/**
 * The user tapped an element on a screen: the event carries the screen and the element's name.
 */
public class TapEvent extends AnalyticsEvent {

    public static final String ATTRIBUTE_SCREEN = "screen";
    public static final String ATTRIBUTE_TAP_ELEMENT = "tapElement";

    public TapEvent(Screen screen, String tapElement) {
        super("tap");
        addAttribute(ATTRIBUTE_SCREEN, screen == null ? Screen.UNKNOWN.screenName : screen.screenName);
        addAttribute(ATTRIBUTE_TAP_ELEMENT, tapElement);
    }
}
