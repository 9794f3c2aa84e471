package com.zentevio.reporting.analytics;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/** A screen was left: the action's name and, when there was one, the search term in force. */
public class DismissScreenEvent extends ScreenEvent {

    public DismissScreenEvent(Screen screen, String action, String searchTerm) {
        super(screen, action);
        if (searchTerm != null) {
            addAttribute("searchTerm", searchTerm);
        }
    }
}
