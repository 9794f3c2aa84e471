package playbacktracking;

import android.content.Context;

import com.zentevio.util.AppSettings;

/**
 * Whether the user's playback is reported for tracking. The setting is stored with the account
 * and read again by refresh() after the account was refreshed.
 */
public class PlaybackTracker {

    public static final String SETTING_ENABLED = "/Settings/PlaybackTrackingEnabled";

    private boolean enabled;

    public PlaybackTracker() {
        refresh();
    }

    public static boolean isEnabled(Context context) {
        return AppSettings.getBoolean(SETTING_ENABLED);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Reads the stored setting again. */
    public void refresh() {
        enabled = AppSettings.getBoolean(SETTING_ENABLED);
    }

    /** Reports the play context (and its first track) that started, when playback tracking is on. */
    public static void trackPlayContext(com.zentevio.player.playcontext.PlayContext playContext,
                                        com.zentevio.content.Track track) {
        if (playContext == null || !isEnabled((Context) null)) {
            return;
        }
        analytics.AnalyticsEvent event = new analytics.AnalyticsEvent("Tracked Playback");
        event.addAttribute("contentType", playContext.getType().name());
        event.addAttribute("contentId", playContext.getContentId());
        event.addAttribute("trackId", track == null ? null : track.getTrackId());
        com.zentevio.util.dependencies.DependenciesManager.get().getEventReporter().track(event);
    }

    /** Reports the station that started, when playback tracking is on. */
    public static void trackRadio(String stationId, String stationName) {
        if (!isEnabled((Context) null)) {
            return;
        }
        analytics.AnalyticsEvent event = new analytics.AnalyticsEvent("Tracked Radio");
        event.addAttribute("stationId", stationId);
        event.addAttribute("stationName", stationName);
        com.zentevio.util.dependencies.DependenciesManager.get().getEventReporter().track(event);
    }
}
