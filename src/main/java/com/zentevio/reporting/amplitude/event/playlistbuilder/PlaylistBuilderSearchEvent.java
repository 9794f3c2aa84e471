/*
 * Builds the playlist builder search screen's view event from the given source.
 */
package com.zentevio.reporting.amplitude.event.playlistbuilder;

import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

/** The playlist builder's search screen was shown. */
public class PlaylistBuilderSearchEvent extends ScreenViewEvent {

    public PlaylistBuilderSearchEvent(String source, PlaylistBuilderExtras extras) {
        super(EventName.PLAYLIST_SEARCH_SCREEN, source);
        // The entry point is added only when the extras and their entryPoint are both non-null, so
        // callers without extras still report the view.
        if (extras != null && extras.entryPoint != null) {
            addAttribute("entryPoint", extras.entryPoint);
        }
    }
}
