package com.zentevio.reporting.amplitude.events;

/**
 * A new playlist was made from the create-playlist sheet: on which screen, its name and how many
 * tracks it starts with.
 */
public class PlaylistCreatedEvent extends AmplitudeEvent {

    public PlaylistCreatedEvent(String screenName, String playlistName, int trackCount) {
        super(EventName.PLAYLIST_METADATA_CREATE, screenName);
        addAttribute("playlistName", playlistName);
        addAttribute("trackCount", String.valueOf(trackCount));
    }
}
