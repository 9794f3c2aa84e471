/*
 * Supplies the new releases tab: each createFragment call builds a new AlbumNewReleasesFragment
 * set to the activity's genre id.
 */
package common;

import com.zentevio.activity.GenrePagerActivity;
import com.zentevio.fragment.genre.album.AlbumNewReleasesFragment;

/**
 * The new releases tab of a genre's albums screen.
 */
public class GenreNewAlbumsTab extends TabPagerAdapter.TabFactory<AlbumNewReleasesFragment> {

    private final GenrePagerActivity activity;

    public GenreNewAlbumsTab(GenrePagerActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public AlbumNewReleasesFragment createFragment() {
        AlbumNewReleasesFragment fragment = new AlbumNewReleasesFragment();
        // The genre id is read from the activity when the fragment is created, not when the tab is
        // constructed.
        fragment.setGenreId(activity.genreId);
        return fragment;
    }
}
