/*
 * Builds the fragment for the similar artists tab of an artist's sub-detail screen. Each call
 * makes a new fragment and hands it the artist id that the activity currently holds.
 */
package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.SimilarArtistsFragment;

/**
 * The similar artists tab of an artist's sub-detail screen.
 */
public class ArtistSimilarArtistsTabFactory extends TabPagerAdapter.TabFactory<SimilarArtistsFragment> {

    private final ArtistSubDetailActivity activity;

    public ArtistSimilarArtistsTabFactory(ArtistSubDetailActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public SimilarArtistsFragment createFragment() {
        SimilarArtistsFragment fragment = new SimilarArtistsFragment();
        // Only the id is given; the fragment receives no artist name.
        fragment.setArtistId(ArtistSubDetailActivity.getArtistId(activity));
        return fragment;
    }
}
