/*
 * Records a refresh in the playlist builder wizard and notes in a refresh attribute whether the
 * icon or the list triggered it.
 */
package com.zentevio.reporting.amplitude.events.playlist;

import com.zentevio.reporting.amplitude.events.AmplitudeActionEvent;
import com.zentevio.reporting.amplitude.events.EventName;

public class PlaylistRefreshListWizardEvent extends AmplitudeActionEvent {

    public enum RefreshElement {
        ICON("Icon"), LIST("List");
        private final String elementName;

        RefreshElement(String elementName) {
            this.elementName = elementName;
        }

        static String nameOf(RefreshElement refreshElement) {
            return refreshElement.elementName;
        }
    }

    public PlaylistRefreshListWizardEvent(RefreshElement refreshElement) {
        // The screen is fixed to the playlist builder screen's eventName, so callers supply only
        // the refresh element, which must be non-null.
        super(EventName.PLAYLIST_REFRESH_LIST_WIZARD,
              EventName.PLAYLIST_PLAYLIST_BUILDER_SCREEN.eventName);
        addAttribute("refresh", RefreshElement.nameOf(refreshElement));
    }
}
