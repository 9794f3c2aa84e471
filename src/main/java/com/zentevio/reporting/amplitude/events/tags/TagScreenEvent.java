package com.zentevio.reporting.amplitude.events.tags;

import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

/** The tag editor was shown: from which screen, and whether in the playlist builder's flow or a playlist's edit. */
public class TagScreenEvent extends ScreenViewEvent {

    public TagScreenEvent(String sourceScreen, boolean isPlaylistBuilderFlow) {
        super(EventName.PLAYLIST_ADD_TAGS_SCREEN, sourceScreen);
        addAttribute("flow", isPlaylistBuilderFlow ? "Builder" : "Edit");
    }
}
