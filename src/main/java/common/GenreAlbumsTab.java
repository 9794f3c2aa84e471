/*
 * Supplies the key albums tab: each createFragment call builds a new KeyAlbumsFragment set to the
 * activity's genre id.
 */
package common;

import com.zentevio.activity.GenrePagerActivity;
import com.zentevio.fragment.genre.album.KeyAlbumsFragment;

/**
 * The key albums tab of a genre's albums screen.
 */
public class GenreAlbumsTab extends TabPagerAdapter.TabFactory<KeyAlbumsFragment> {

    private final GenrePagerActivity activity;

    public GenreAlbumsTab(GenrePagerActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public KeyAlbumsFragment createFragment() {
        KeyAlbumsFragment fragment = new KeyAlbumsFragment();
        // The genre id is read from the activity when the fragment is created, not when the tab is
        // constructed.
        fragment.setGenreId(activity.genreId);
        return fragment;
    }
}
