package com.zentevio.reporting.amplitude.events.signup;

/**
 * Refers to flow the user is taking to create account.
 */
public enum SignUpEvents$Flow {
    Standard, Personalized;
    /**
     * Attribute key for the signup flow; package-private and not final.
     */
    static String ATTRIBUTE = "signupFlow";
}
