package common;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.Artist;

/**
 * Opens an artist's screen, from the catalog or from the member's library (and then possibly
 * only its downloads).
 */
public final class ArtistActions {

    private ArtistActions() {
    }

    public static void openArtist(Activity activity, Artist artist, boolean isLibrary, boolean downloadsOnly) {
        if (activity == null || artist == null) {
            return;
        }
        Intent intent = new Intent(activity, ArtistActivity.class);
        ArtistActivity.putArtistExtras(intent, artist.getId(), artist.getName(), isLibrary, downloadsOnly, null);
        activity.startActivity(intent);
    }
}
