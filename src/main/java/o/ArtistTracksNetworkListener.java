package o;

import com.zentevio.fragment.LibraryArtistTracksFragment;

/**
 * Going offline or online switches an artist's library tracks between the service's pages and the
 * tracks on the device: the list loads again.
 */
public class ArtistTracksNetworkListener implements Runnable {

    private final LibraryArtistTracksFragment fragment;

    public ArtistTracksNetworkListener(LibraryArtistTracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.refreshList(false);
        }
    }
}
