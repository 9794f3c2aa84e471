package com.zentevio.home;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/**
 * The home screen's sections as reporting names them: eventName is the string reported for a tap
 * or play there, reportingEvent the home screen's event under that name.
 */
public enum HomeEvent {
    RECENTLY_PLAYED("recentlyPlayed"),
    NEW_RELEASES_CONTENT("newReleasesContent"),
    NEW_RELEASES_PLAY("newReleasesPlay"),
    FEATURED_PLAY("featuredPlay"),
    MUSIC_MATCH_CONTENT("musicMatchContent"),
    MUSIC_MATCH_PLAY("musicMatchPlay");

    public final String eventName;
    public final ScreenEvent.ReportingEvent reportingEvent;

    HomeEvent(String eventName) {
        this.eventName = eventName;
        this.reportingEvent = new ScreenEvent.ReportingEvent(Screen.HOME, eventName);
    }
}
