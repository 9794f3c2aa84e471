package com.zentevio.player.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the id of the content that the current playback started from (album, playlist, station),
 * across restarts, so that tracks added later still report where playback came from.
 */
public class PlaybackOriginStorage {

    private static final String PREFERENCES = "playback_origin";
    private static final String KEY_ORIGIN_ID = "originId";

    private final SharedPreferences preferences;

    public PlaybackOriginStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getOriginId() {
        return preferences.getString(KEY_ORIGIN_ID, null);
    }

    public void setOriginId(String originId) {
        preferences.edit().putString(KEY_ORIGIN_ID, originId).apply();
    }
}
