/*
 * Builds the fragment for the albums tab of an artist's sub-detail screen. Each createFragment
 * call makes a new fragment and copies in the artist id and name that the activity holds at that
 * moment.
 */
package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistAlbumsFragment;

/**
 * The albums tab of an artist's sub-detail screen.
 */
public class ArtistAlbumsTabFactory extends TabPagerAdapter.TabFactory<ArtistAlbumsFragment> {

    private final ArtistSubDetailActivity activity;

    public ArtistAlbumsTabFactory(ArtistSubDetailActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public ArtistAlbumsFragment createFragment() {
        // The fragment is new on every call, so the artist's identity must reach it through these
        // setters before it is returned.
        ArtistAlbumsFragment fragment = new ArtistAlbumsFragment();
        fragment.setArtistId(ArtistSubDetailActivity.getArtistId(activity));
        fragment.setArtistName(ArtistSubDetailActivity.getArtistName(activity));
        return fragment;
    }
}
