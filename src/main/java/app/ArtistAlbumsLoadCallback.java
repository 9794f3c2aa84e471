package app;

import com.zentevio.content.Album;
import com.zentevio.fragment.ArtistAlbumsFragment;

import common.LoadCallback;
import common.PageResult;

/**
 * A page of an artist's albums, ordered and grouped by release. The first page starts the group
 * headings over, so a reloaded list heads its first group again.
 */
public class ArtistAlbumsLoadCallback extends LoadCallback<PageResult<Album>> {

    private final ArtistAlbumsFragment fragment;
    private final LoadCallback<PageResult<Album>> callback;

    public ArtistAlbumsLoadCallback(ArtistAlbumsFragment fragment, LoadCallback<PageResult<Album>> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PageResult<Album> result) {
        if (fragment.getItemCount() == 0) {
            ArtistAlbumsFragment.setLastGroupKey(fragment, "");
        }
        callback.onSuccess(result);
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}
