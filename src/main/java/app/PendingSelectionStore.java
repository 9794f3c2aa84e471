/*
 * Keeps each list of onboarding picks as one newline-joined string under its own key, in the
 * preferences file named by FavoritesOnboardingReset.PREFS. Writers join a list and apply it.
 * Readers split the stored string back into a new, mutable list, and a missing key gives an empty
 * list. update writes the artists' ids and names together, and SelectionSaver later reads the ids
 * back.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import onboarding.FavoritesOnboardingReset;

/**
 * The favorites picked during onboarding, kept on the device until they are saved: the genres'
 * ids and the artists' names.
 */
public class PendingSelectionStore {

    static final String KEY_GENRES = "genres";
    static final String KEY_ARTIST_NAMES = "artistNames";
    static final String KEY_ARTIST_IDS = "artistIds";
    static final String KEY_STATION_IDS = "stationIds";
    /**
     * Entries come back unchanged only if they hold no newline themselves: ["a","b"] is stored as
     * "a\nb" and read back as two entries.
     */
    private static final String SEPARATOR = "\n";

    private final SharedPreferences prefs;

    public PendingSelectionStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FavoritesOnboardingReset.PREFS, Context.MODE_PRIVATE);
    }

    public void saveSelectedGenres(List<? extends ContentItem> genres) {
        List<String> ids = new ArrayList<>();
        for (ContentItem genre : genres) {
            ids.add(genre.getId());
        }
        saveGenres(ids);
    }

    public void saveGenres(List<String> genreIds) {
        put(KEY_GENRES, genreIds);
    }

    public void saveArtistNames(List<String> artistNames) {
        put(KEY_ARTIST_NAMES, artistNames);
    }

    /** The artists picked: their ids and names. */
    public void update(List<? extends ContentItem> artists) {
        List<String> names = new ArrayList<>();
        for (ContentItem artist : artists) {
            names.add(artist.getName());
        }
        // The ids are built by ContentItem.toIds, and the names are collected in the loop above
        // and then written through saveArtistNames.
        put(KEY_ARTIST_IDS, ContentItem.toIds(artists));
        saveArtistNames(names);
    }

    public List<String> getGenres() {
        return get(KEY_GENRES);
    }

    public List<String> getArtistNames() {
        return get(KEY_ARTIST_NAMES);
    }

    /** The artists and stations picked to start playing from (the first-run dialogs show them again). */
    public List<String> getArtistIds() {
        return get(KEY_ARTIST_IDS);
    }

    public List<String> getStationIds() {
        return get(KEY_STATION_IDS);
    }

    public List<String> getStationSelections() {
        return getStationIds();
    }

    private void put(String key, List<String> values) {
        // apply() writes to disk in the background, but a get straight afterwards already sees the
        // new value in memory.
        prefs.edit().putString(key, TextUtils.join(SEPARATOR, values)).apply();
    }

    private List<String> get(String key) {
        String stored = prefs.getString(key, "");
        // A missing key and an empty list both read back as "". That string gives an empty list
        // here, where "".split would return one empty entry.
        return stored.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split(SEPARATOR)));
    }
}
