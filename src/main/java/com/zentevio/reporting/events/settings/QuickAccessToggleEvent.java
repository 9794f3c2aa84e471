package com.zentevio.reporting.events.settings;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/**
 * Car mode's quick access was switched on or off in the mode preferences.
 */
public class QuickAccessToggleEvent extends ScreenEvent.ReportingEvent {

    public static final String ATTRIBUTE_ENABLED = "enabled";

    public QuickAccessToggleEvent(boolean isEnabled) {
        super(Screen.SETTINGS, "carModeQuickAccessToggled");
        addAttribute(ATTRIBUTE_ENABLED, String.valueOf(isEnabled));
    }
}
