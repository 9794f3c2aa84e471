/*
 * Builds the genre top-tracks screen's view event with its source, and adds the builder's entry
 * point when the extras carry one.
 */
package com.zentevio.reporting.amplitude.event.playlistbuilder;

import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

/** The playlist builder's top tracks of a genre were shown. */
public class TopTracksByGenreEvent extends ScreenViewEvent {

    public TopTracksByGenreEvent(String source, PlaylistBuilderExtras extras) {
        super(EventName.PLAYLIST_SEARCH_GENRE_TOP_TRACKS_SCREEN, source);
        // Both checks are needed, because the extras may be null and so may their entryPoint.
        if (extras != null && extras.entryPoint != null) {
            addAttribute("entryPoint", extras.entryPoint);
        }
    }
}
