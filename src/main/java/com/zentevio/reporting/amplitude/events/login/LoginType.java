package com.zentevio.reporting.amplitude.events.login;

/**
 * Login Types
 * Login Types refers that the means the user will take to log into the app.
 */
public enum LoginType {

    /**
     * Email refers that the user logs into the app with his or her email.
     */
    EMAIL("Email");

    /**
     * Reported string for the login type; package-private, so only this package reads it.
     */
    final String name;

    LoginType(String name) {
        this.name = name;
    }
}
