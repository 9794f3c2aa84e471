/*
 * Persists two player settings through AppSettings: the playback port as an int, and a resume
 * point kept as one "contentId:milliseconds" string that is written whole, matched by its id part,
 * read back for its time part and removed when cleared.
 */
package com.zentevio.player;

import com.zentevio.util.AppSettings;

public class PlayerStorage {

    private static final String PLAYBACK_PORT = "Playback/Port";
    private static final String SETTING_STRING_TRACK_RESUME = "Settings/PlayerTrackResume";

    public static void setPlaybackPort(int port) {
        AppSettings.putInt(PLAYBACK_PORT, port);
    }

    public static int loadPlaybackPort() {
        return AppSettings.getInt(PLAYBACK_PORT);
    }

    //track resume
    public static void setTrackAndTimeToResume(String trackContentId,
                                               int millisecondsIntoTheTrackToStartPlayback) {
        AppSettings.putString(
                SETTING_STRING_TRACK_RESUME,
                trackContentId + ":" + millisecondsIntoTheTrackToStartPlayback);
    }

    public static void clearTrackAndTimeToResume() {
        AppSettings.remove(SETTING_STRING_TRACK_RESUME);
    }

    public static boolean isThisTrackTheOneToResume(String trackContentId) {
        String trackAndTime = AppSettings.getString(SETTING_STRING_TRACK_RESUME);
        // Splitting on the colon puts the id before the first colon at index 0, so "trackA:45000"
        // gives "trackA"; with nothing stored the result is false.
        String tid = trackAndTime != null ? trackAndTime.split("[:]")[0] : null;
        return trackContentId != null && tid != null && trackContentId.equals(tid);
    }

    public static int getTrackStartTimeMillis() {
        String sss = AppSettings.getString(SETTING_STRING_TRACK_RESUME);
        // Index 1 is the time part, so "trackA:45000" gives 45000; with nothing stored the start
        // time is 0.
        return sss != null ? Integer.valueOf(sss.split("[:]")[1]) : 0;
    }

}
