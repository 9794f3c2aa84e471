package com.zentevio.reporting.amplitude.events.onboarding;

import androidx.annotation.NonNull;

import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEventWithDetail;

/** A landing screen for shared content was shown: its detail is the shared item's id. */
public class SharedContentScreenEvent extends ScreenViewEventWithDetail {

    public SharedContentScreenEvent(@NonNull EventName screen, String source, String contentId) {
        super(screen, source, contentId);
    }
}
