/*
 * Labels a playlist builder session as a create or an edit flow and writes that label into an
 * analytics event under the "flow" attribute.
 */
package com.zentevio.playlist.details.reporting;

import analytics.AnalyticsEvent;

public enum PlaylistBuilderFlow {
    CREATE("Create"),
    EDIT("Edit");

    /**
     * Label written to the event, "Create" or "Edit".
     */
    final String value;

    PlaylistBuilderFlow(String value) {
        this.value = value;
    }

    public static void addToEvent(AnalyticsEvent event, PlaylistBuilderFlow playlistBuilderFlow) {
        event.addAttribute("flow", playlistBuilderFlow.value);
    }

    /**
     * True maps to CREATE and false to EDIT.
     */
    public static PlaylistBuilderFlow getFlow(boolean isCreation) {
        if (isCreation) {
            return CREATE;
        }
        return EDIT;
    }
}
