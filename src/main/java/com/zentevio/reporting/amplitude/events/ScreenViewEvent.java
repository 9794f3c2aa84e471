package com.zentevio.reporting.amplitude.events;

import androidx.annotation.NonNull;

/**
 * A screen was shown: the event carries the screen's name and, when known, the screen or event
 * that led to it.
 */
public class ScreenViewEvent extends AmplitudeEvent {

    public static final String ATTRIBUTE_SOURCE = "screenViewSource";

    public ScreenViewEvent(@NonNull EventName screen, String source) {
        super(screen);
        if (source != null) {
            addAttribute(ATTRIBUTE_SOURCE, source);
        }
    }

    public ScreenViewEvent(@NonNull EventName screen) {
        this(screen, null);
    }
}
