package app;

import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.fragment.AlbumFragment;

import common.LoadCallback;
import common.PageResult;

/**
 * Hands an album of the member's library to the album screen. An album that is no longer in the
 * library, or that fails to load, shows the not-available row.
 */
public class LibraryAlbumLoadCallback extends LoadCallback<Album> {

    private final AlbumFragment fragment;
    private final LoadCallback<PageResult<Track>> callback;
    private final boolean offlineAllowed;
    private final BaseActivity activity;

    public LibraryAlbumLoadCallback(AlbumFragment fragment, LoadCallback<PageResult<Track>> callback,
            boolean offlineAllowed, BaseActivity activity) {
        this.fragment = fragment;
        this.callback = callback;
        this.offlineAllowed = offlineAllowed;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Album album) {
        AlbumFragment.setOffline(fragment, offlineAllowed);
        AlbumLoadCallback.deliver(fragment, callback, album);
    }

    @Override
    public void onError(Exception error) {
        AlbumLoadCallback.deliver(fragment, callback, null);
    }
}
