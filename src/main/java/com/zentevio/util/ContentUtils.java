package com.zentevio.util;

import android.text.TextUtils;

import com.zentevio.content.Track;
import com.zentevio.napi.ServiceRegistry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The member's favourite tracks as this device knows them, for the screens that ask synchronously
 * (the player's heart, the media session, the alarm, voice search). The ids are kept per member in
 * the settings; the first question of a run fetches the member's favourites from the service in
 * the background, and addFavorite / removeFavorite keep them current.
 */
public final class ContentUtils {

    private static final String TAG = "ContentUtils";
    private static final String SETTING_FAVORITE_TRACK_IDS = "/Favorites/TrackIds/";
    /** The most favourites that one fetch asks for. */
    private static final int FAVORITES_LIMIT = 1000;

    private static Set<String> favoriteTrackIds;
    private static String loadedGuid;

    private ContentUtils() {
    }

    public static synchronized boolean isFavorite(String trackId) {
        return trackId != null && favorites().contains(trackId);
    }

    public static boolean isFavorited(String trackId) {
        return isFavorite(trackId);
    }

    public static boolean isFavoriteTrack(String trackId) {
        return isFavorite(trackId);
    }

    public static synchronized void addFavorite(String trackId) {
        if (trackId != null && favorites().add(trackId)) {
            save();
        }
    }

    public static synchronized void removeFavorite(String trackId) {
        if (favorites().remove(trackId)) {
            save();
        }
    }

    public static synchronized int getFavoriteTrackCount() {
        return favorites().size();
    }

    public static int getFavoritesCount() {
        return getFavoriteTrackCount();
    }

    /** The signed-in member's ids (another member's are read afresh); fetched once a run. */
    private static synchronized Set<String> favorites() {
        String guid = AppSettings.getGuid();
        if (favoriteTrackIds == null || !TextUtils.equals(guid, loadedGuid)) {
            loadedGuid = guid;
            String stored = AppSettings.getString(SETTING_FAVORITE_TRACK_IDS + guid);
            favoriteTrackIds = TextUtils.isEmpty(stored) ? new HashSet<>()
                    : new HashSet<>(Arrays.asList(TextUtils.split(stored, ",")));
            if (guid != null) {
                fetchFavorites(guid);
            }
        }
        return favoriteTrackIds;
    }

    private static void fetchFavorites(final String guid) {
        ServiceRegistry.getTaggingService().getFavoriteTracks(0, FAVORITES_LIMIT)
                .subscribeOn(Schedulers.io())
                .subscribe(page -> {
                    synchronized (ContentUtils.class) {
                        if (!TextUtils.equals(guid, loadedGuid)) {
                            return;
                        }
                        favoriteTrackIds.clear();
                        for (Track track : page.getItems()) {
                            favoriteTrackIds.add(track.getTrackId());
                        }
                        save();
                    }
                }, error -> Logger.error(TAG, "favourites not fetched", error));
    }

    private static void save() {
        AppSettings.putString(SETTING_FAVORITE_TRACK_IDS + loadedGuid, TextUtils.join(",", favoriteTrackIds));
    }
}
