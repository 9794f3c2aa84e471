package com.zentevio.reporting.events;

import com.zentevio.reporting.event.screen.Screen;

/** A screen's action on a track of a playlist (the wizard's add or decline). */
public class PlaylistTrackEvent extends ScreenEvent.ReportingEvent {

    public PlaylistTrackEvent(Screen screen, String label, String playlistId, String trackId) {
        super(screen, label);
        addAttribute("playlistId", playlistId);
        if (trackId != null) {
            addAttribute("contentId", trackId);
        }
    }
}
