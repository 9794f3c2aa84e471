package playbacktracking;

import analytics.AnalyticsEvent;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Reports where a started playback came from: the member's library (its albums, artists, tracks)
 * or the catalog.
 */
public class LibraryPlaybackTracker {

    public void onLibraryPlayback() {
        report("library");
    }

    public void onCatalogPlayback() {
        report("catalog");
    }

    private void report(String source) {
        AnalyticsEvent event = new AnalyticsEvent("Playback Source");
        event.addAttribute("source", source);
        DependenciesManager.get().getEventReporter().track(event);
    }
}
