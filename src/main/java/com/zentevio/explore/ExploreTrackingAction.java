package com.zentevio.explore;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/**
 * What the member does in the explore screen's sections (an item opened or played), as each
 * section reports it.
 */
public enum ExploreTrackingAction {
    NEW_RELEASES_VIEW("exploreNewReleasesView"),
    NEW_RELEASES_PLAY("exploreNewReleasesPlay"),
    POPULAR_TRACKS_VIEW("explorePopularTracksView"),
    POPULAR_TRACKS_PLAY("explorePopularTracksPlay"),
    POPULAR_ALBUMS_VIEW("explorePopularAlbumsView"),
    POPULAR_ALBUMS_PLAY("explorePopularAlbumsPlay"),
    FEATURED_VIEW("exploreFeaturedView"),
    FEATURED_PLAY("exploreFeaturedPlay");

    public final ScreenEvent.ReportingEvent eventName;

    ExploreTrackingAction(String label) {
        eventName = new ScreenEvent.ReportingEvent(Screen.HOME, label);
    }
}
