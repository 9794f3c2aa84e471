package com.zentevio.util;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Empties the caches that belong to the signed-in user: the tracks cached while streaming, and
 * with them the app's cached answers.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * Removes every cached track.
     */
    public static void clearCache() {
        DependenciesManager.get().getPlaybackManager().getTrackCache().clear();
    }

    /**
     * Removes the cached tracks and the app's other caches.
     */
    public static void clearCaches() {
        clearCache();
        AppSettings.clearCache();
    }

    public static void removeCachedTrack(String trackId) {
        DependenciesManager.get().getPlaybackManager().getTrackCache().remove(trackId);
    }
}
