/*
 * Supplies the artist charts tab: each createFragment call builds a new ArtistChartsFragment set
 * to the activity's genre id.
 */
package common;

import com.zentevio.activity.GenrePagerActivity;
import com.zentevio.fragment.genre.artist.ArtistChartsFragment;

/**
 * The artist charts tab of a genre's artists screen.
 */
public class GenreTopArtistsTab extends TabPagerAdapter.TabFactory<ArtistChartsFragment> {

    private final GenrePagerActivity activity;

    public GenreTopArtistsTab(GenrePagerActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public ArtistChartsFragment createFragment() {
        ArtistChartsFragment fragment = new ArtistChartsFragment();
        // The genre id is read from the activity when the fragment is created, not at
        // construction.
        fragment.setGenreId(activity.genreId);
        return fragment;
    }
}
