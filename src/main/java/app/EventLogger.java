/*
 * Builds one analytics event per call and hands it straight to Analytics.track. Screen views and
 * moves between screens carry the screen's name, and genre and artist picks share one shape of id
 * and name.
 */
package app;

import analytics.AnalyticsEvent;
import common.Analytics;

/**
 * Reports the onboarding screens' views, the user's moves between them, and each genre and artist
 * picked.
 */
public final class EventLogger {

    public enum Action {
        /**
         * The name string, not the constant, becomes the event name in trackNavigation, so
         * renaming a constant leaves the reports unchanged.
         */
        NEXT("next"),
        SKIP("skip");

        public final String name;

        Action(String name) {
            this.name = name;
        }
    }

    private EventLogger() {
    }

    public static void trackScreen(ScreenName screen) {
        AnalyticsEvent event = new AnalyticsEvent("screenView");
        event.addAttribute("screen", screen.screenName);
        Analytics.track(event);
    }

    public static void trackNavigation(ScreenName screen, Action action) {
        AnalyticsEvent event = new AnalyticsEvent(action.name);
        event.addAttribute("screen", screen.screenName);
        Analytics.track(event);
    }

    public static void logGenreSelection(String genreId, String genreName) {
        logSelection("genreSelected", genreId, genreName);
    }

    public static void logArtistSelection(String artistId, String artistName) {
        logSelection("artistSelected", artistId, artistName);
    }

    /**
     * Both kinds of pick share this, so the two events differ only in their name; a null id or
     * title is stored as null.
     */
    private static void logSelection(String name, String id, String title) {
        AnalyticsEvent event = new AnalyticsEvent(name);
        event.addAttribute("id", id);
        event.addAttribute("name", title);
        Analytics.track(event);
    }
}
