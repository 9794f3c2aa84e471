package app;

import android.content.Context;

import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves onboarding's picks as the member's favorites: prepare() takes the picked artists from the
 * pending store, save() makes them the member's favorite artists on the service.
 */
public class SelectionSaver {

    private static final String TAG = "SelectionSaver";

    private final Context context;
    private final PendingSelectionStore store;
    private List<String> artistIds = new ArrayList<>();

    public SelectionSaver(Context context, PendingSelectionStore store) {
        this.context = context;
        this.store = store;
    }

    public void prepare() {
        artistIds = store.getArtistIds();
    }

    public void save() {
        for (final String artistId : artistIds) {
            NapiClient.getInstance().addFavorite(context, artistId, null, new NetworkCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                }

                @Override
                public void onError(Exception error) {
                    Logger.w(TAG, "favorite add failed for " + artistId, error);
                }
            });
        }
    }
}
