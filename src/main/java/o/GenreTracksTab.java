/*
 * A tab factory that builds its fragment only when asked and gives it the genre's id and name as
 * they stand on the activity at that moment.
 */
package o;

import com.zentevio.activity.GenrePagerActivity;
import com.zentevio.fragment.genre.track.KeyTracksFragment;

import common.TabPagerAdapter;

/**
 * The key tracks tab of a genre's tracks screen.
 */
public class GenreTracksTab extends TabPagerAdapter.TabFactory<KeyTracksFragment> {

    private final GenrePagerActivity activity;

    public GenreTracksTab(GenrePagerActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public KeyTracksFragment createFragment() {
        KeyTracksFragment fragment = new KeyTracksFragment();
        // The name is read when the fragment is created, so a name that GenreNameCallback sets
        // later reaches only fragments made after it.
        fragment.setGenreData(activity.genreId, activity.genreName);
        return fragment;
    }
}
