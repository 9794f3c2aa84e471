package o;

import com.zentevio.fragment.LibraryArtistTracksFragment;

/**
 * A finished library sync reloads an artist's library tracks, as a change of the connection does.
 */
public class ArtistTracksSyncListener extends ArtistTracksNetworkListener {

    public ArtistTracksSyncListener(LibraryArtistTracksFragment fragment) {
        super(fragment);
    }
}
