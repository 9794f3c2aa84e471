/*
 * Detects changes to the device wall clock using a saved wall time, a saved elapsed-realtime
 * reading and an accumulated debt, all kept in AppSettings. saveCurrentTime sets the baseline.
 * Shutdown adds elapsed realtime since the baseline to the debt, and boot adds the wall time
 * between the saved time and now. checkClockChange predicts the current wall time as saved time
 * plus elapsed time since the save plus debt, then stores the gap as DiffTime for getAdjustedTime.
 * When the gap reaches 90 minutes, it removes the last-checked setting.
 */
package com.zentevio.offline.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zentevio.RhapsodyApplication;
import com.zentevio.login.LoginManager;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.util.Logger;

public abstract class SecureClock {

    public static class ClockChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Logger.enabled) {
               Logger.log("SecureClock", "SecureClock clock changed receiver ran");
            }
            SecureClock.checkClockChange(context);
            // The clock check above always runs. A resync follows only when the application
            // instance exists, a user is signed in and sync is enabled.
            if (RhapsodyApplication.getInstance() != null && SecureClock.isUserSignedIn() && ClockSyncManager.isSyncEnabled()) {
                ClockSyncManager.getInstance().resync();
            }
        }
    }

    public static class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                if (Logger.enabled) {
                   Logger.log("SecureClock", "SecureClock TimeTickReceiver.onReceive(ACTION_BOOT_COMPLETED)");
                }
                long lastChecked = AppSettings.getLong(context, "SavedTime");
                long currentTimeMillis = System.currentTimeMillis();
                // Worked example: a SavedTime of 1,000,000 written at shutdown and a boot at
                // 4,600,000 give an offlineTime of 3,600,000 ms (one hour), which is added to the
                // stored debt.
                long offlineTime = currentTimeMillis - lastChecked;
                long currentDebt = AppSettings.getLong(context, "SavedDebt") + offlineTime;
                AppSettings.putLong(context, "SavedDebt", currentDebt);
                // The baseline is reset at boot because elapsed realtime restarts from zero, so
                // the old SavedElapsedTime no longer matches the new counter.
                AppSettings.putLong(context, "SavedTime", System.currentTimeMillis());
                AppSettings.putLong(context, "SavedElapsedTime", SystemClock.elapsedRealtime());
                if (Logger.enabled) {
                   Logger.log("SecureClock", "SecureClock offlineTime: " + SecureClock.formatMillis(offlineTime) + " savedDebt: " + SecureClock.formatMillis(currentDebt));
                }
            } else if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
                long shutdownTime = System.currentTimeMillis();
                if (Logger.enabled) {
                   Logger.log("SecureClock", "SecureClock TimeTickReceiver.onReceive(ACTION_SHUTDOWN) saving shutdown time: " + shutdownTime);
                }
                long savedDebt = AppSettings.getLong(context, "SavedDebt");
                long savedElapsedTime = AppSettings.getLong(context, "SavedElapsedTime");
                // Folds the elapsed realtime since the last baseline into the debt before the
                // counter is lost at power-off.
                AppSettings.putLong(context, "SavedDebt", savedDebt + (SystemClock.elapsedRealtime() - savedElapsedTime));
                AppSettings.putLong(context, "SavedTime", shutdownTime);
            }
        }
    }

    static boolean isUserSignedIn() {
        return isSignedIn();
    }

    private static String describeMillis(long millis) {
        // Each unit is a running total, not a remainder: 90,000,000 ms prints as 1 days 25 hours
        // 1500 minutes.
        long minutes = (millis / 1000) / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        StringBuilder sb = new StringBuilder();
        sb.append(days);
        sb.append(" days ");
        sb.append(hours);
        sb.append(" hours ");
        sb.append(minutes);
        sb.append(" minutes - ");
        sb.append(millis);
        sb.append(" millis");
        return sb.toString();
    }

    static String formatMillis(long millis) {
        return describeMillis(millis);
    }

    static long getAdjustedTime() {
        // DiffTime is the last gap measured by checkClockChange, and it is zero after
        // saveCurrentTime.
        return System.currentTimeMillis() + AppSettings.getLong("DiffTime");
    }

    static long getSavedTime() {
        return AppSettings.getLong("SavedTime");
    }

    private static boolean isSignedIn() {
        return DependenciesManager.get().getLoginManager().getFullSigninState().getState() != LoginManager.SigninState.NotSignedIn;
    }

    static void saveCurrentTime() {
        AppSettings.setLastChecked(System.currentTimeMillis());
        if (Logger.enabled) {
            Logger.log("setLastChecked to " + System.currentTimeMillis());
        }
        AppSettings.putLong("SavedTime", System.currentTimeMillis());
        AppSettings.putLong("SavedElapsedTime", SystemClock.elapsedRealtime());
        // Zeroing DiffTime and SavedDebt makes the new wall and elapsed readings the only baseline
        // for the next check.
        AppSettings.putLong("DiffTime", 0L);
        AppSettings.putLong("SavedDebt", 0L);
    }

    // Compares the wall clock against the time expected from elapsed realtime to detect clock changes.
    static void checkClockChange(Context context) {
        long savedTime = AppSettings.getLong(context, "SavedTime");
        long savedElapsedTime = AppSettings.getLong(context, "SavedElapsedTime");
        long currentDebt = AppSettings.getLong(context, "SavedDebt");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long elapsedSinceSave = elapsedRealtime - savedElapsedTime;
        long elapsedDiff = elapsedSinceSave + currentDebt;
        long expectedTime = savedTime + elapsedDiff;
        long currentTimeMillis = System.currentTimeMillis();
        // Worked example: savedTime 1,000,000, savedElapsedTime 500, debt 0 and elapsed realtime
        // 60,500 give an expectedTime of 1,060,000. A wall clock at 7,000,000 then gives a diff of
        // -5,940,000, which is past the 90-minute limit of 5,400,000.
        long diff = expectedTime - currentTimeMillis;
        if (Logger.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("SecureClock savedTime: ");
            sb.append(savedTime);
            sb.append(" savedElapsedTime: ");
            sb.append(savedElapsedTime);
            sb.append("currentDebt: ");
            sb.append(currentDebt);
            sb.append(" elapsedTime: ");
            sb.append(elapsedRealtime);
            sb.append(" elapsedDiff: ");
            sb.append(elapsedDiff);
            sb.append(" expectedTime: ");
            sb.append(expectedTime);
            sb.append(" newMillis: ");
            sb.append(currentTimeMillis);
            sb.append(" diff: ");
            sb.append(diff);
            sb.append("SecureClock clock changed this much: ");
            sb.append(describeMillis(diff));
            Logger.log("SecureClock", sb.toString());
        }
        // DiffTime is stored on every check, whether or not the limit is reached.
        AppSettings.putLong(context, "DiffTime", diff);
        // 90 minutes
        if (Math.abs(diff) >= 5400000) {
            if (Logger.enabled) {
                Logger.log("SecureClock", "SecureClock clock changed, diff was greater than expected ");
            }
            // Only the last-checked entry is removed, and the baseline keys stay as they were.
            AppSettings.remove(context, "/Settings/LastChecked");
        }
    }
}
