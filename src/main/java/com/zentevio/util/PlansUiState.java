package com.zentevio.util;

import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Compares the device's clock with the data service's time, for telling a sign-in that failed
 * for a wrong clock from one that failed for another reason.
 */
public final class PlansUiState {

    /** A clock further off than this counts as out of sync. */
    static final long MAX_CLOCK_DIFFERENCE_MILLIS = 60L * 60L * 1000L;

    private PlansUiState() {
    }

    public interface TimeSyncCallback {
        void onTimeInSync();

        void onTimeOutOfSync(String time);

        void onError(Exception e, String message);
    }

    public static void checkTimeSync(final TimeSyncCallback callback) {
        DependenciesManager.get().getDataService().getServerTime(new NetworkCallback<String>() {
            @Override
            public void onSuccess(String serverTime) {
                onServerTime(serverTime, System.currentTimeMillis(), callback);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e, "Server time not available: " + e);
            }
        });
    }

    /**
     * The server time is in epoch milliseconds.
     */
    static void onServerTime(String serverTime, long deviceTime, TimeSyncCallback callback) {
        final long time;
        try {
            time = Long.parseLong(serverTime.trim());
        } catch (RuntimeException e) {
            callback.onError(e, "Server time not readable: " + serverTime);
            return;
        }
        if (Math.abs(time - deviceTime) > MAX_CLOCK_DIFFERENCE_MILLIS) {
            callback.onTimeOutOfSync("device " + deviceTime + ", server " + time);
        } else {
            callback.onTimeInSync();
        }
    }
}
