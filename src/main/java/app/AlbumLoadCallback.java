package app;

import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.fragment.AlbumFragment;

import java.util.Collections;

import common.LoadCallback;
import common.PageResult;

/**
 * Hands a loaded catalog album to the album screen: title, header and the track page. An album
 * that no longer exists shows the not-available row; a failed load sends the member to search.
 */
public class AlbumLoadCallback extends LoadCallback<Album> {

    private final AlbumFragment fragment;
    private final LoadCallback<PageResult<Track>> callback;
    private final BaseActivity activity;

    public AlbumLoadCallback(AlbumFragment fragment, LoadCallback<PageResult<Track>> callback, BaseActivity activity) {
        this.fragment = fragment;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Album album) {
        deliver(fragment, callback, album);
    }

    @Override
    public void onError(Exception error) {
        AlbumFragment.redirectToSearch(fragment);
    }

    /**
     * The album goes to the header before its tracks go to the list, so disc headings are known
     * when the rows are built; auto-play runs last, once the tracks are in the adapter.
     */
    static void deliver(AlbumFragment fragment, LoadCallback<PageResult<Track>> callback, Album album) {
        if (album == null) {
            AlbumFragment.setErrorState(fragment, AlbumFragment.ALBUM_NO_LONGER_AVAILABLE);
            callback.onSuccess(new PageResult<>(Collections.<Track>emptyList()));
            AlbumFragment.resetAdapter(fragment);
            return;
        }
        AlbumFragment.notifyTitleChanged(fragment, album.getName());
        AlbumFragment.loadAlbum(fragment, album);
        callback.onSuccess(new PageResult<>(album.getTracks()));
        AlbumFragment.checkAutoPlay(fragment);
    }
}
