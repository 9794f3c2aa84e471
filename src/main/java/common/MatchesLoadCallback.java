package common;

import com.zentevio.content.Track;
import com.zentevio.fragment.MyShazamMatchesFragment;

/**
 * A page of the member's track matches for MyShazamMatchesFragment's list: handed to the list's own
 * callback as it came, as FavoriteTracksLoadCallback does for the favourites.
 */
public class MatchesLoadCallback extends FavoritesPageCallback {

    public MatchesLoadCallback(MyShazamMatchesFragment fragment, LoadCallback<PageResult<Track>> callback, int pageSize) {
        super(null, callback);
    }
}
