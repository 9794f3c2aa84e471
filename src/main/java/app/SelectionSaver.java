package app;

import android.content.Context;

import com.zentevio.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves onboarding's picks as the member's favorites: prepare() takes them from the pending store,
 * save() keeps them for the signed-in member, where the home screen reads them.
 */
public class SelectionSaver {

    static final String KEY_FAVORITE_GENRES = "/Settings/Onboarding/FavoriteGenres";
    static final String KEY_FAVORITE_ARTISTS = "/Settings/Onboarding/FavoriteArtists";

    private final Context context;
    private final PendingSelectionStore store;
    private List<String> genres = new ArrayList<>();
    private List<String> artistNames = new ArrayList<>();

    public SelectionSaver(Context context, PendingSelectionStore store) {
        this.context = context;
        this.store = store;
    }

    public void prepare() {
        genres = store.getGenres();
        artistNames = store.getArtistNames();
    }

    public void save() {
        AppSettings.putString(KEY_FAVORITE_GENRES, android.text.TextUtils.join(",", genres));
        AppSettings.putString(KEY_FAVORITE_ARTISTS, android.text.TextUtils.join(",", artistNames));
    }
}
