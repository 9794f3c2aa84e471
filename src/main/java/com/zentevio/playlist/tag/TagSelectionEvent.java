package com.zentevio.playlist.tag;

import com.zentevio.content.Tag;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/** A tag was added to or removed from a playlist's selection (the action's name) on a screen. */
public class TagSelectionEvent extends ScreenEvent {

    public TagSelectionEvent(Screen screen, String action, Tag tag) {
        super(screen, action);
        addAttribute("tagId", tag.getId());
        addAttribute("tagName", tag.getName());
    }
}
