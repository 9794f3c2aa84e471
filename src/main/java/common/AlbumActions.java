package common;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.content.Album;

/**
 * Opens an album's screen, from the catalog or from the member's library (and then possibly only
 * its downloads).
 */
public final class AlbumActions {

    private AlbumActions() {
    }

    public static void openAlbum(Activity activity, Album album, boolean isLibrary, boolean downloadsOnly) {
        if (activity == null || album == null) {
            return;
        }
        Intent intent = new Intent(activity, AlbumActivity.class);
        AlbumActivity.putAlbumExtras(intent, album.getId(), album.getName(), isLibrary, downloadsOnly);
        activity.startActivity(intent);
    }
}
