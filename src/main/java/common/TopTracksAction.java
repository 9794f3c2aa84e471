package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistFragment;

/**
 * The artist page's top-songs row opens the artist's top tracks tab.
 */
public class TopTracksAction extends ArtistTabAction {

    public TopTracksAction(ArtistFragment fragment) {
        super(fragment, ArtistSubDetailActivity.ArtistSubDetailTab.TOP_TRACKS);
    }
}
