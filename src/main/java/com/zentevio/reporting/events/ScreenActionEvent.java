package com.zentevio.reporting.events;

import com.zentevio.reporting.event.screen.Screen;

/** An action on a screen with its detail (e.g. the search text a screen was left with). */
public class ScreenActionEvent extends ScreenEvent.ActionEvent {

    public ScreenActionEvent(Screen screen, String action, String detail) {
        super(screen, action);
        addAttribute(ATTRIBUTE_DETAIL, detail);
    }
}
