package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistFragment;

/**
 * The artist page's featured-posts row opens the posts about the artist.
 */
public class FeaturedPostsAction extends ArtistTabAction {

    public FeaturedPostsAction(ArtistFragment fragment) {
        super(fragment, ArtistSubDetailActivity.ArtistSubDetailTab.RELATED_POSTS);
    }
}
