/*
 * Records a view of the playlist metadata screen, tagged with whether the playlist is being
 * created or edited. Callers pick the flow through the create and edit factories, which pass the
 * previous screen on to ScreenViewEvent.
 */
package com.zentevio.reporting.amplitude.events.playlist;

import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

public class PlaylistMetadataScreenViewEvent extends ScreenViewEvent {

    public enum Flow {
        CREATE("Create"), EDIT("Edit");

        private final String value;

        Flow(String value) {
            this.value = value;
        }

        static String nameOf(Flow flow) {
            return flow.value;
        }
    }

    /**
     * The constructor is private so that the flow attribute always comes from one of the two
     * factories and is never null.
     */
    private PlaylistMetadataScreenViewEvent(String lastScreen, Flow flow) {
        super(EventName.PLAYLIST_METADATA_SCREEN, lastScreen);
        addAttribute("flow", Flow.nameOf(flow));
    }

    public static PlaylistMetadataScreenViewEvent create(String lastScreen) {
        return new PlaylistMetadataScreenViewEvent(lastScreen, Flow.CREATE);
    }

    public static PlaylistMetadataScreenViewEvent edit(String lastScreen) {
        return new PlaylistMetadataScreenViewEvent(lastScreen, Flow.EDIT);
    }
}
