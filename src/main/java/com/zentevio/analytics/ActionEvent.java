package com.zentevio.analytics;

/** Actions the app reports by name: car mode started from the settings. */
public enum ActionEvent {
    CAR_MODE_LAUNCH_SETTINGS("Car Mode Launch - Settings");

    public final String eventName;

    ActionEvent(String eventName) {
        this.eventName = eventName;
    }
}
