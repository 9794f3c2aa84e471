/*
 * Builds sign-up error-screen events through one private create method that all three public
 * factories share. Each call makes a new event, has SignUpEventTagger tag it, then adds the error
 * type's value and the initiating screen's name. The class can't be instantiated, so callers use
 * only the static factories.
 */
package com.zentevio.reporting.amplitude.events.signup;

import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.SignUpEventTagger;

/**
 * Sign-up's error screen for an e-mail that can't be used: which error, and the screen it came from.
 */
public final class InvalidEmailEvent {

    static final String ERROR_TYPE = "errorType";
    static final String INITIATOR = "initiator";

    private InvalidEmailEvent() {
    }

    /**
     * Tagging runs before the two attributes are added. The generic factory passes its initiator
     * through unchanged, while the other two fix it to a sign-up screen's event name.
     */
    private static AmplitudeEvent create(SignUpEvents$ErrorType errorType, String initiator) {
        AmplitudeEvent event = new AmplitudeEvent(EventName.SIGN_UP_ERROR_SCREEN);
        SignUpEventTagger.tag(event);
        event.addAttribute(ERROR_TYPE, errorType.value);
        event.addAttribute(INITIATOR, initiator);
        return event;
    }

    public static AmplitudeEvent emailExists() {
        return create(SignUpEvents$ErrorType.EmailExists, EventName.SIGN_UP_SET_PASSWORD_SCREEN.eventName);
    }

    public static AmplitudeEvent invalidEmail() {
        return create(SignUpEvents$ErrorType.InvalidEmail, EventName.SIGN_UP_SET_EMAIL_SCREEN.eventName);
    }

    public static AmplitudeEvent generic(String initiator) {
        return create(SignUpEvents$ErrorType.Generic, initiator);
    }
}
