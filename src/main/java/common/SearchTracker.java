package common;

import com.zentevio.reporting.event.screen.Screen;

/** Reports the searches that add tracks to a playlist: which playlist they are for. */
public final class SearchTracker {

    static final String ACTION_ADD_TRACKS_SEARCH = "addTracksToPlaylistSearch";

    private SearchTracker() {
    }

    public static void trackSearch(android.content.Context context, String playlistId, String playlistName) {
        TrackingEvent event = new TrackingEvent(Screen.SEARCH_MORE, ACTION_ADD_TRACKS_SEARCH);
        event.addParams(EventParams.forItem(playlistId, playlistName));
        Analytics.track(event);
    }
}
