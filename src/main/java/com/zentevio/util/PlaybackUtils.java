package com.zentevio.util;

import android.content.Context;

import com.zentevio.player.PlayerStorage;

import downloadlog.DownloadLog;
import downloads.DownloadPaths;

/**
 * Playback helpers shared by the application, sign-in and the player screens.
 */
public final class PlaybackUtils {

    private static Context appContext;

    private PlaybackUtils() {
    }

    /** Creates the folder of tracks kept for playback. */
    public static void prepare() {
        StorageUtils.createFolder(DownloadPaths.getCachedTracksFolder());
    }

    /** Keeps the application context for the helpers that need one. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Forgets the track and time to resume (after a new sign-in the old user's point is void). */
    public static void resetPlayback() {
        PlayerStorage.clearTrackAndTimeToResume();
    }

    /** Brings what shows the playback state outside the app (the home-screen widgets) up to date. */
    public static void notifyPlaybackChanged(Context context) {
        new DownloadLog(context != null ? context : appContext);
    }
}
