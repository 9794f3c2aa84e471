package com.zentevio.reporting.amplitude.events.playlist;

import com.zentevio.playlist.edit.PlaylistEditSession;
import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;

/** The metadata screen's save was tapped on an existing playlist: from which screen, public or not, its tag count. */
public class EditPlaylistEvent extends AmplitudeEvent {

    public EditPlaylistEvent(String screenName, boolean isPublic, PlaylistEditSession session) {
        super(EventName.PLAYLIST_METADATA_SAVE, screenName);
        addAttribute("isPublic", String.valueOf(isPublic));
        addAttribute("tagCount", String.valueOf(session.getTags().size()));
    }
}
