/*
 * Builds the fragment for the top tracks tab of an artist's sub-detail screen. Each call makes a
 * new fragment and hands it the artist id and name that the activity currently holds.
 */
package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistTopTracksFragment;

/**
 * The top tracks tab of an artist's sub-detail screen.
 */
public class ArtistTopTracksTabFactory extends TabPagerAdapter.TabFactory<ArtistTopTracksFragment> {

    private final ArtistSubDetailActivity activity;

    public ArtistTopTracksTabFactory(ArtistSubDetailActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public ArtistTopTracksFragment createFragment() {
        ArtistTopTracksFragment fragment = new ArtistTopTracksFragment();
        // The id and name go in together through a single setArtist call rather than through
        // separate setters.
        fragment.setArtist(ArtistSubDetailActivity.getArtistId(activity), ArtistSubDetailActivity.getArtistName(activity));
        return fragment;
    }
}
