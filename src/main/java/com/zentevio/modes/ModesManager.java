package com.zentevio.modes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.util.dependencies.DependenciesManager;

import common.AppMode;

/**
 * Which mode the app is in (normal, car or kids), kept across starts. Starting a mode opens its
 * first screen; while car or kids mode runs, the app is limited to that mode's screens and
 * playback.
 */
public final class ModesManager {
    private static final String PREFS = "modes";
    private static final String KEY_CURRENT_MODE = "current_mode";
    private static final String CAR_MODE_ENTRY = "com.zentevio.activity.carmode.CarModeHomeActivity";
    private static final String KIDS_MODE_ENTRY = "com.zentevio.activity.kidsmode.home.KidsModeHomeActivity";
    /** Sent (local broadcast) when the mode changes: a mode's screens close when the app leaves the mode. */
    public static final String ACTION_MODE_CHANGED = "com.zentevio.modes.MODE_CHANGED";

    private ModesManager() {
    }

    public static AppMode getCurrentMode() {
        return AppMode.valueOf(preferences().getString(KEY_CURRENT_MODE, AppMode.NORMAL.name()));
    }

    /** Switches to the mode and opens its first screen; NORMAL only leaves the current mode. */
    public static void setMode(AppMode mode) {
        preferences().edit().putString(KEY_CURRENT_MODE, mode.name()).apply();
        Context context = DependenciesManager.get().getApplicationContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_MODE_CHANGED));
        if (mode == AppMode.NORMAL) {
            return;
        }
        Intent intent = new Intent().setClassName(context, mode == AppMode.CAR ? CAR_MODE_ENTRY : KIDS_MODE_ENTRY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startMode(ModeType type) {
        setMode(toAppMode(type));
    }

    public static void exitMode() {
        setMode(AppMode.NORMAL);
    }

    /** Both modes run on every device and account of this app. */
    public static boolean isModeActive(AppMode mode, Context context) {
        return mode == AppMode.CAR || mode == AppMode.KIDS;
    }

    public static boolean isModeAvailable(ModeType type, Context context) {
        return isModeActive(toAppMode(type), context);
    }

    public static boolean isModeEnabled(ModeType type, Context context) {
        return isModeActive(toAppMode(type), context);
    }

    public static boolean isCarModeOn() {
        return getCurrentMode() == AppMode.CAR;
    }

    public static boolean isKidsModeOn() {
        return getCurrentMode() == AppMode.KIDS;
    }

    public static boolean isKidsMode() {
        return isKidsModeOn();
    }

    /** Car or kids mode: the app shows only that mode's screens. */
    public static boolean isLimitedMode() {
        return getCurrentMode() != AppMode.NORMAL;
    }

    /** Endless playback (more tracks after the queue ends) runs only in the normal app. */
    public static boolean isEndlessPlaybackEnabled() {
        return !isLimitedMode();
    }

    /** Slow-buffer alerts would distract a driver or a child: the normal app alone shows them. */
    public static boolean allowsSlowBufferAlert() {
        return !isLimitedMode();
    }

    /** No mode of this app limits playback to radio. */
    public static boolean isRadioOnly() {
        return false;
    }

    private static AppMode toAppMode(ModeType type) {
        return type == ModeType.CAR ? AppMode.CAR : AppMode.KIDS;
    }

    private static SharedPreferences preferences() {
        return DependenciesManager.get().getSharedPreferences(PREFS);
    }
}
