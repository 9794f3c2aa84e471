package com.zentevio.reporting.amplitude.events.tags;

import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;

/** The tags chosen for a playlist were saved: on which screen, and how many. */
public class TagCountEvent extends AmplitudeEvent {

    public TagCountEvent(String screenName, int tagCount) {
        super(EventName.PLAYLIST_ADD_TAGS_SCREEN, screenName);
        addAttribute("tagCount", String.valueOf(tagCount));
    }
}
