package com.zentevio.reporting.analytics;

import com.zentevio.playlist.builder.PlaylistAction;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/** A track was added to the playlist being built, on the given screen: the action and the track's id. */
public class AddTrackEvent extends ScreenEvent {

    public AddTrackEvent(Screen screen, PlaylistAction action, String trackId) {
        super(screen, action.value);
        addAttribute("contentId", trackId);
    }
}
