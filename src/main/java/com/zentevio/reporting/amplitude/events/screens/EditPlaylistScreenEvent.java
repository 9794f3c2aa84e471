package com.zentevio.reporting.amplitude.events.screens;

import android.app.Activity;

import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

/** The view of the playlist track editor, with the screen it was opened from. */
public class EditPlaylistScreenEvent extends ScreenViewEvent {

    public EditPlaylistScreenEvent(String source, Activity activity) {
        super(EventName.PLAYLIST_EDIT_SCREEN, source);
    }
}
