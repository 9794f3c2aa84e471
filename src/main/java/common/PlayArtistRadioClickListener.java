/*
 * Plays the fragment's artist radio spec through the hosting ArtistActivity's playback.
 */
package common;

import android.view.View;

import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.Artist;
import com.zentevio.fragment.ArtistFragment;

/**
 * The artist header's play-radio button starts the artist's radio.
 */
public class PlayArtistRadioClickListener implements View.OnClickListener {

    private final ArtistFragment fragment;

    public PlayArtistRadioClickListener(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Artist artist = ArtistFragment.getArtist(fragment);
        // Nothing happens while the artist is still null or when the fragment sits in another
        // activity type, which offers no getPlayback.
        if (artist != null && fragment.getActivity() instanceof ArtistActivity) {
            ((ArtistActivity) fragment.getActivity()).getPlayback().play(artist.getRadioSpec());
        }
    }
}
