/*
 * Static factory with no instances: each create call returns a new event under the welcome sign-up
 * name, with no attributes added here.
 */
package com.zentevio.reporting.amplitude.events.signup;

import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;

/**
 * The welcome screen's sign-up button was pressed.
 */
public final class SignUpClickEvent {

    private SignUpClickEvent() {
    }

    public static AmplitudeEvent create() {
        return new AmplitudeEvent(EventName.SIGN_UP_WELCOME_SIGN_UP);
    }
}
