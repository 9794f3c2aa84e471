/*
 * Builds the fragment for the posts tab of an artist's sub-detail screen. Each call makes a new
 * editorial posts fragment and gives it the artist id that the activity holds.
 */
package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.EditorialPostArtistFragment;

/**
 * The posts tab of an artist's sub-detail screen: editorial posts about the artist.
 */
public class ArtistRelatedPostsTabFactory extends TabPagerAdapter.TabFactory<EditorialPostArtistFragment> {

    private final ArtistSubDetailActivity activity;

    public ArtistRelatedPostsTabFactory(ArtistSubDetailActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public EditorialPostArtistFragment createFragment() {
        EditorialPostArtistFragment fragment = new EditorialPostArtistFragment();
        // Only the id is passed here; unlike the albums tab, this fragment gets no artist name.
        fragment.setArtistId(ArtistSubDetailActivity.getArtistId(activity));
        return fragment;
    }
}
