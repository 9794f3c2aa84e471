package com.zentevio.reporting.amplitude.model.events;

import com.zentevio.reporting.event.screen.Screen;

import analytics.AnalyticsEvent;

/** A switch on a screen was turned on or off: the screen's name and the switch's new state. */
public class ScreenToggleEvent extends AnalyticsEvent {

    static final String NAME = "screenToggle";

    public ScreenToggleEvent(String screenName, boolean isOn) {
        super(NAME);
        addAttribute("screen", screenName);
        addBoolean("isOn", isOn);
    }

    public ScreenToggleEvent(Screen screen, boolean isOn) {
        this(screen == null ? null : screen.screenName, isOn);
    }
}
