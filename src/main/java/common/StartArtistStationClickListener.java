/*
 * Starts an artist radio station from the artist of the fragment given at construction, through
 * the playback of the hosting ArtistActivity.
 */
package common;

import android.view.View;

import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.Artist;
import com.zentevio.fragment.ArtistFragment;

/**
 * The library artist header's start-station button starts a station from the artist.
 */
public class StartArtistStationClickListener implements View.OnClickListener {

    private final ArtistFragment fragment;

    public StartArtistStationClickListener(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Artist artist = ArtistFragment.getArtist(fragment);
        // Does nothing when the fragment has no artist, or when its activity is some other type or
        // null, since null fails the instanceof test.
        if (artist != null && fragment.getActivity() instanceof ArtistActivity) {
            ((ArtistActivity) fragment.getActivity()).getPlayback().play(artist.getRadioSpec());
        }
    }
}
