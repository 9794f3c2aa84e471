/*
 * Three kinds of analytics event, each paired with its reported label such as "Screen View".
 */
package com.zentevio.reporting.amplitude.events;

public enum EventType {
    SCREEN_VIEW("Screen View"),
    TAP_ACTION("Tap Action"),
    OTHER("Other");

    final String name;

    EventType(String name) {
        this.name = name;
    }
}
