package com.zentevio.util;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.ContextHolder;

/**
 * Small values that belong to the signed-in user's session (such as a pending deep link), kept on
 * the device until the user changes.
 */
public class PreferenceStore {

    static final String PREFS = "preference_store";

    private static SharedPreferences prefs() {
        return ContextHolder.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Null when nothing is stored under the key. */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Forgets every stored value, for another user signing in. */
    public void clearAll() {
        prefs().edit().clear().apply();
    }
}
