package app;

import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.fragment.AlbumFragment;

import common.LoadCallback;
import common.PageResult;

/**
 * For an album screen opened with an artist id only: the artist's first album becomes the
 * screen's album. An artist without albums shows the not-available row.
 */
public class ArtistAlbumLoadCallback extends LoadCallback<PageResult<Album>> {

    private final AlbumFragment fragment;
    private final boolean offlineAllowed;
    private final LoadCallback<PageResult<Track>> callback;
    private final BaseActivity activity;

    public ArtistAlbumLoadCallback(AlbumFragment fragment, boolean offlineAllowed,
            LoadCallback<PageResult<Track>> callback, BaseActivity activity) {
        this.fragment = fragment;
        this.offlineAllowed = offlineAllowed;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<Album> result) {
        Album album = result == null || result.isEmpty() ? null : result.getItems().get(0);
        if (album != null) {
            AlbumFragment.setAlbumId(fragment, album.getId());
        }
        AlbumLoadCallback.deliver(fragment, callback, album);
    }

    @Override
    public void onError(Exception error) {
        AlbumFragment.redirectToSearch(fragment);
    }
}
