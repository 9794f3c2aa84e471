package com.zentevio.reporting.amplitude.events;

import androidx.annotation.NonNull;

/** A screen view with a detail of what the screen showed, such as its current tab. */
public class ScreenViewEventWithDetail extends ScreenViewEvent {

    public static final String ATTRIBUTE_DETAIL = "detail";

    public ScreenViewEventWithDetail(@NonNull EventName screen, String source, String detail) {
        super(screen, source);
        if (detail != null) {
            addAttribute(ATTRIBUTE_DETAIL, detail);
        }
    }
}
