package com.zentevio.reporting.amplitude.events.signup;

import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

/**
 * The welcome screen before sign-in or sign-up was shown.
 */
public final class WelcomeScreenEvent {

    private WelcomeScreenEvent() {
    }

    public static ScreenViewEvent createScreenView() {
        return new ScreenViewEvent(EventName.SIGN_UP_WELCOME_SCREEN);
    }
}
