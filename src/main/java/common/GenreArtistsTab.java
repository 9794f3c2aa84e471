/*
 * Supplies the key artists tab: each createFragment call builds a new KeyArtistsFragment set to
 * the activity's genre id.
 */
package common;

import com.zentevio.activity.GenrePagerActivity;
import com.zentevio.fragment.genre.artist.KeyArtistsFragment;

/**
 * The key artists tab of a genre's artists and tracks screens.
 */
public class GenreArtistsTab extends TabPagerAdapter.TabFactory<KeyArtistsFragment> {

    private final GenrePagerActivity activity;

    public GenreArtistsTab(GenrePagerActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public KeyArtistsFragment createFragment() {
        KeyArtistsFragment fragment = new KeyArtistsFragment();
        // The genre id is read from the activity when the fragment is created, not at
        // construction.
        fragment.setGenreId(activity.genreId);
        return fragment;
    }
}
