package com.zentevio.reporting.amplitude.events.playlist;

import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;

/**
 * The metadata screen's create was tapped: from which screen, whether the new playlist is public and
 * where its cover comes from ("giphyImage", "displayImage" or "").
 */
public class CreatePlaylistEvent extends AmplitudeEvent {

    public CreatePlaylistEvent(String screenName, boolean isPublic, String imageSource) {
        super(EventName.PLAYLIST_METADATA_CREATE, screenName);
        addAttribute("isPublic", String.valueOf(isPublic));
        addAttribute("imageSource", imageSource);
    }
}
