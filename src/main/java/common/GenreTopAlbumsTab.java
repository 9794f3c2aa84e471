/*
 * Supplies the album charts tab: each createFragment call builds a new AlbumChartsFragment set to
 * the activity's genre id.
 */
package common;

import com.zentevio.activity.GenrePagerActivity;
import com.zentevio.fragment.genre.album.AlbumChartsFragment;

/**
 * The album charts tab of a genre's albums screen.
 */
public class GenreTopAlbumsTab extends TabPagerAdapter.TabFactory<AlbumChartsFragment> {

    private final GenrePagerActivity activity;

    public GenreTopAlbumsTab(GenrePagerActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public AlbumChartsFragment createFragment() {
        AlbumChartsFragment fragment = new AlbumChartsFragment();
        // The genre id is read from the activity when the fragment is created, not at
        // construction.
        fragment.setGenreId(activity.genreId);
        return fragment;
    }
}
