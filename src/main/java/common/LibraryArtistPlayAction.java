/*
 * Handles a tap on the library artist page's play-all row. It builds an ARTIST_TRACKS_IN_LIBRARY
 * play context from the fragment's artist id and name, and hands it to the playback of the
 * ArtistActivity that hosts the fragment.
 */
package common;

import android.view.View;

import com.zentevio.activity.ArtistActivity;
import com.zentevio.fragment.ArtistFragment;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;

/**
 * The library artist page's play-all row plays the artist's tracks in the library, from the
 * first.
 */
public class LibraryArtistPlayAction implements View.OnClickListener {

    private final ArtistFragment fragment;

    public LibraryArtistPlayAction(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only an ArtistActivity host offers getPlayback. With any other host, or with none
        // (getActivity null, so instanceof is false), the tap does nothing.
        if (fragment.getActivity() instanceof ArtistActivity) {
            ((ArtistActivity) fragment.getActivity()).getPlayback().play(
                    PlayContextFactory.create(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY,
                            ArtistFragment.getArtistId(fragment), ArtistFragment.getArtistName(fragment), false),
                    -1, false, null, false, null, null);
        }
    }
}
