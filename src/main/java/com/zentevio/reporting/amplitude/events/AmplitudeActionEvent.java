package com.zentevio.reporting.amplitude.events;

import androidx.annotation.NonNull;

/**
 * The user did something on a screen: the event is named by the action and carries the screen.
 */
public class AmplitudeActionEvent extends AmplitudeEvent {

    public static final String ATTRIBUTE_SCREEN = "screenName";

    public AmplitudeActionEvent(@NonNull EventName action) {
        this(action, null);
    }

    public AmplitudeActionEvent(@NonNull EventName action, String screenName) {
        super(action);
        if (screenName != null) {
            addAttribute(ATTRIBUTE_SCREEN, screenName);
        }
    }
}
