/*
 * Hands a loaded page of the artist's library albums to ArtistAlbumsCallback.deliver with the
 * fragment and the wrapped callback. On an error it marks the fragment's load state as BAD_DATA,
 * then passes the error to the wrapped callback.
 */
package common;

import com.zentevio.content.Album;
import com.zentevio.fragment.ArtistFragment;

/**
 * Albums of an artist in the member's library, for the artist page in library mode.
 */
public class LibraryArtistAlbumsCallback extends LoadCallback<PageResult<Album>> {

    private final ArtistFragment fragment;
    private final LoadCallback<PageResult<Album>> callback;

    public LibraryArtistAlbumsCallback(ArtistFragment fragment, LoadCallback<PageResult<Album>> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PageResult<Album> result) {
        ArtistAlbumsCallback.deliver(fragment, callback, result);
    }

    @Override
    public void onError(Exception error) {
        // The load state is set before the wrapped callback hears of the error, so that callback
        // runs with the fragment already marked failed.
        ArtistFragment.setLoadState(fragment, ArtistAlbumsCallback.BAD_DATA);
        callback.onError(error);
    }
}
