package common;

import android.app.Activity;

import com.zentevio.content.Album;

/**
 * The album that a track match found, loaded ahead of the album screen that opens for it (the load
 * keeps it, ContentManager.getLoadedAlbum); a failed load tells the member there is no connection.
 */
public class AlbumLoadCallback extends LoadCallback<Album> {

    private final Activity activity;

    public AlbumLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Album album) {
        // kept by the load itself for the album screen
    }

    @Override
    public void onError(Exception error) {
        Toaster.showConnectionError(activity);
    }
}
