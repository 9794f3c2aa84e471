package com.zentevio.reporting.amplitude.events;

/** The connection state as an event attribute's value. */
public final class AmplitudeConnectivity {

    private AmplitudeConnectivity() {
    }

    public static String fromOnline(boolean online) {
        return String.valueOf(online);
    }
}
