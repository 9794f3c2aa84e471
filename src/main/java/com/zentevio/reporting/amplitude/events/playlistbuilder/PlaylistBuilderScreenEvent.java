package com.zentevio.reporting.amplitude.events.playlistbuilder;

import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

/** A view of the playlist builder's home: the page shown, and where the builder flow was entered. */
public class PlaylistBuilderScreenEvent extends ScreenViewEvent {

    public PlaylistBuilderScreenEvent(String source, int page, PlaylistBuilderExtras extras) {
        super(EventName.PLAYLIST_PLAYLIST_BUILDER_SCREEN, source);
        addAttribute("page", String.valueOf(page));
        if (extras != null && extras.entryPoint != null) {
            addAttribute("entryPoint", extras.entryPoint);
        }
    }
}
