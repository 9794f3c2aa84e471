/*
 * Persists one resume point, a track id and a start time, as a single "id:time" string under one
 * settings key, and the getters split that string back apart. Each set overwrites the previous
 * point.
 */
package com.zentevio.player;

import android.content.Context;

import com.zentevio.util.AppSettings;

/**
 * Encapsulates the track id and start time which should be resumed.
 */
public class TrackToResume {

    private static final String TIME = "time";

    private static final String TRACK = "track";

    private TrackToResume(){}

    public static void setTrackAndTimeToResume(Context context, String trackId, int startTime){
        // Example: track "t1" at 45000 is stored as "t1:45000".
        AppSettings.putString("Settings/PlayerTrackResume", trackId +":"+ startTime);
    }

    public static void clearTrackAndTimeToResume(Context context){
        AppSettings.remove("Settings/PlayerTrackResume");
    }

    public static boolean isThisTrackTheOneToResume(Context context, String trackId){
        // A null trackId always gives false, even when nothing is stored.
        return trackId != null && trackId.equals(getTrackIdToResume(context));
    }

    private static String getTrackIdToResume(Context context) {
        return getTrackOrTime(context, TRACK) != null? getTrackOrTime(context, TRACK) : null;
    }

    public static int getTrackStartTimeMillis(Context context) {
        String timeStr = getTrackOrTime(context, TIME);
        // Returns 0 when no resume point is stored. A stored time that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        int time = timeStr != null?Integer.valueOf(timeStr) : 0;

        return time;
    }

    private static String getTrackOrTime(Context context, String what){
        String result = null;
        String rawInfoToResume = AppSettings.getString("Settings/PlayerTrackResume");

        if(rawInfoToResume != null){

            // Splits on the colon, so "t1:45000" gives index 0 "t1" for TRACK and index 1 "45000"
            // for TIME. Any other value of what returns null.
            String[] infoToResume = rawInfoToResume.split("[:]");

            if(what.equals(TRACK))
                result = infoToResume[0];
            else if(what.equals(TIME)) {
                result = infoToResume[1];
            }
        }

        return result;
    }
}
