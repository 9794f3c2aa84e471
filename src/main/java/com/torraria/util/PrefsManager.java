/*
 * Reads and writes int, long and String values in Android SharedPreferences, grouped into files
 * named after the STORES constants. Each call resolves the store afresh through getPreferences,
 * which takes its Context from NetworkFailureFlags, so an instance holds no state and getInstance
 * simply returns a new one. Writes use apply, which updates the in-memory values at once and
 * persists them in the background.
 */
package com.torraria.util;

import android.content.Context;
import android.content.SharedPreferences;

import network.NetworkFailureFlags;

/**
 * Class which manages the preferences on Android. Provides all getters and setters for preference types which are needed.
 */
public class PrefsManager {

    /**
     * The stores for shared preferences.
     *
     */
    public enum STORES {
        /**
         * Each constant's name() is used verbatim as the SharedPreferences file name, so renaming
         * a constant points it at a different, empty file.
         */
        USER, APP, DEBUG
    }

    /**
     * Static methods to get instance of preferences
     */
    public static PrefsManager getInstance() {
        return new PrefsManager();
    }

    private SharedPreferences getPreferences(STORES store) {
        return NetworkFailureFlags.getContext().getSharedPreferences(store.name(), Context.MODE_PRIVATE);
    }

    public void remove(STORES store, String key) {
        SharedPreferences sharedPrefs = getPreferences(store);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove(key).apply();
    }

    /**
     * A missing key reads as 0 here and in getLong, and as null in getString, so an absent value
     * cannot be told apart from a stored zero.
     */
    public int getInt(STORES store, String key) {
        SharedPreferences sharedPrefs = getPreferences(store);
        return sharedPrefs.getInt(key, 0);
    }

    public long getLong(STORES store, String key) {
        SharedPreferences sharedPrefs = getPreferences(store);
        return sharedPrefs.getLong(key, 0L);
    }

    public String getString(STORES store, String key) {
        SharedPreferences sharedPrefs = getPreferences(store);
        return sharedPrefs.getString(key, null);
    }

    public void putInt(STORES store, String key, int value) {
        SharedPreferences sharedPrefs = getPreferences(store);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(key, value).apply();
    }

    public void putLong(STORES store, String key, long value) {
        SharedPreferences sharedPrefs = getPreferences(store);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(key, value).apply();
    }

    public void putString(STORES store, String key, String value) {
        SharedPreferences sharedPrefs = getPreferences(store);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value).apply();
    }
}
