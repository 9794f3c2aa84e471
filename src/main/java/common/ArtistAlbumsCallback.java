package common;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.fragment.ArtistFragment;

/**
 * Catalog albums of the artist page. The artist comes with its albums and fills the header; an
 * artist without albums, or a failed load, shows the bad-data row.
 */
public class ArtistAlbumsCallback extends LoadCallback<PageResult<Album>> {

    static final int BAD_DATA = 1;

    private final ArtistFragment fragment;
    private final LoadCallback<PageResult<Album>> callback;

    public ArtistAlbumsCallback(ArtistFragment fragment, LoadCallback<PageResult<Album>> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PageResult<Album> result) {
        deliver(fragment, callback, result);
    }

    @Override
    public void onError(Exception error) {
        ArtistFragment.setLoadState(fragment, BAD_DATA);
        callback.onError(error);
    }

    static void deliver(ArtistFragment fragment, LoadCallback<PageResult<Album>> callback, PageResult<Album> result) {
        if (result == null || result.isEmpty()) {
            ArtistFragment.setLoadState(fragment, BAD_DATA);
            callback.onSuccess(new PageResult<Album>(null));
            return;
        }
        Artist artist = result.getItems().get(0).getArtist();
        if (artist != null && fragment.getActivity() != null) {
            ArtistFragment.applyArtist(fragment, artist);
        }
        callback.onSuccess(result);
    }
}
