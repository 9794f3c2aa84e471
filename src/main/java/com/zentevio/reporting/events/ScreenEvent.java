package com.zentevio.reporting.events;

import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.event.screen.Screen;

import analytics.AnalyticsEvent;

/**
 * Something the user did on a screen: reported with the screen's name and a label for what was
 * done (and, for some screens, a detail such as the genre).
 */
public class ScreenEvent extends AnalyticsEvent {

    public static final String ATTRIBUTE_SCREEN = "screen";
    public static final String ATTRIBUTE_DETAIL = "detail";

    /** The full player screen was opened. */
    public static final ScreenEvent VIEW_NOW_PLAYING_SCREEN = new ScreenEvent(Screen.FULL_PLAYER, "viewNowPlayingScreen");

    public ScreenEvent(Screen screen, String label) {
        super(label);
        addAttribute(ATTRIBUTE_SCREEN, screen == null ? Screen.UNKNOWN.screenName : screen.screenName);
    }

    public ScreenEvent(EventName event, String screenName) {
        super(event.eventName);
        if (screenName != null) {
            addAttribute(ATTRIBUTE_SCREEN, screenName);
        }
    }

    public ScreenEvent(EventName event, String screenName, String detail) {
        this(event, screenName);
        if (detail != null) {
            addAttribute(ATTRIBUTE_DETAIL, detail);
        }
    }

    /** A labelled event on a screen, as the reporting code names it. */
    public static class ReportingEvent extends ScreenEvent {
        public ReportingEvent(Screen screen, String label) {
            super(screen, label);
        }

        /** With more attributes (a content id). */
        public ReportingEvent(Screen screen, String label, java.util.Map<String, String> attributes) {
            super(screen, label);
            for (java.util.Map.Entry<String, String> attribute : attributes.entrySet()) {
                addAttribute(attribute.getKey(), attribute.getValue());
            }
        }

        /** The screen section the event comes from, as a play started there names its referrer: the label. */
        public String getSectionName() {
            return getName();
        }
    }

    /** An action on a screen. */
    public static class ActionEvent extends ScreenEvent {
        public ActionEvent(Screen screen, String action) {
            super(screen, action);
        }
    }
}
