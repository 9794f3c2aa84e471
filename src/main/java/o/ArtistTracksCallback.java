package o;

import com.zentevio.content.Track;
import com.zentevio.fragment.LibraryArtistTracksFragment;

import common.LoadCallback;
import common.PageResult;

/**
 * A page of an artist's library tracks for LibraryArtistTracksFragment, handed on to the list's own
 * callback while the list is still shown; an error goes to that callback too.
 */
public class ArtistTracksCallback extends LoadCallback<PageResult<Track>> {

    private final LibraryArtistTracksFragment fragment;
    private final LoadCallback listener;

    public ArtistTracksCallback(LibraryArtistTracksFragment fragment, LoadCallback listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onSuccess(PageResult<Track> result) {
        if (fragment.getActivity() != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public void onError(Exception error) {
        listener.onError(error);
    }
}
