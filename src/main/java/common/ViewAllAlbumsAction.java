package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistFragment;

/**
 * The artist page's view-all-albums row opens the artist's albums tab.
 */
public class ViewAllAlbumsAction extends ArtistTabAction {

    public ViewAllAlbumsAction(ArtistFragment fragment) {
        super(fragment, ArtistSubDetailActivity.ArtistSubDetailTab.ALBUMS);
    }
}
