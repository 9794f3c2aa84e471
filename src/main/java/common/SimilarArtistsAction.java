package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistFragment;

/**
 * The artist page's similar-artists row opens the similar artists tab.
 */
public class SimilarArtistsAction extends ArtistTabAction {

    public SimilarArtistsAction(ArtistFragment fragment) {
        super(fragment, ArtistSubDetailActivity.ArtistSubDetailTab.SIMILAR_ARTISTS);
    }
}
