package com.zentevio.reporting.events.screen;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/**
 * A screen was shown: reported with the screen's name.
 */
public class ScreenViewEvent extends ScreenEvent.ReportingEvent {
    public static final String LABEL = "screenView";

    public ScreenViewEvent(Screen screen) {
        super(screen, LABEL);
    }
}
