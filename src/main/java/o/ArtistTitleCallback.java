package o;

import com.zentevio.R;
import com.zentevio.activity.LibraryArtistTracksActivity;
import com.zentevio.content.Artist;
import com.zentevio.fragment.LibraryArtistTracksFragment;

import common.LoadCallback;

/**
 * The artist fetched for an artist's library tracks screen that was opened without a name: the
 * screen's title becomes the artist's name and the track radio text, and the list's artist gets
 * the name.
 */
public class ArtistTitleCallback extends LoadCallback<Artist> {

    private final LibraryArtistTracksActivity activity;
    private final LibraryArtistTracksFragment fragment;
    private final String artistId;

    public ArtistTitleCallback(LibraryArtistTracksActivity activity, LibraryArtistTracksFragment fragment, String artistId) {
        this.activity = activity;
        this.fragment = fragment;
        this.artistId = artistId;
    }

    @Override
    public void onSuccess(Artist artist) {
        if (artist == null || activity.isFinishing()) {
            return;
        }
        fragment.setArtist(artistId, artist.getName());
        activity.setTitle(artist.getName() + " " + activity.getString(R.string.track_radio_string));
    }
}
