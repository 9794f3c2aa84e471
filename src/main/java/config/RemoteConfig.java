package config;

import com.zentevio.util.Logger;

/**
 * Stand-in for the hosted remote configuration service, which can't be had here: the app runs on
 * the defaults built into it (AppConfig), and fetch only records that no remote values came.
 */
public class RemoteConfig {

    private long lastFetchTime;

    /** Asks the service for remote values; the stand-in has none, so the defaults stay. */
    public void fetch() {
        lastFetchTime = System.currentTimeMillis();
        Logger.debug("RemoteConfig", "No remote configuration service; using the built-in defaults");
    }

    /** The member's playback timeout: no remote values, so the built-in default, no timer. */
    public com.zentevio.player.MediaPlaybackTimer.MediaPlaybackTimerSettings getPlaybackTimerSettings() {
        return com.zentevio.player.MediaPlaybackTimer.NO_TIMER_SETTINGS;
    }

    /** When fetch last ran (0 before it). */
    public long getLastFetchTime() {
        return lastFetchTime;
    }
}
