/*
 * Two kinds of link an event can come from, each holding its reported label.
 */
package com.zentevio.reporting.amplitude.events;

public enum LinkType {
    HEADER_ICON("Header Icon"),
    CONTEXT_MENU("Context Menu");

    final String value;

    LinkType(final String value) {
        this.value = value;
    }
}
