package common;

import com.zentevio.content.Track;
import com.zentevio.fragment.MyFavoritesFragment;

/**
 * A page of the member's favourite tracks for the favourites screen's list (MyFavoritesFragment):
 * handed to the list's own callback as it came, as FavoritesPageCallback does for a member's
 * profile list.
 */
public class FavoriteTracksLoadCallback extends FavoritesPageCallback {

    public FavoriteTracksLoadCallback(MyFavoritesFragment fragment, LoadCallback<PageResult<Track>> callback, int pageSize) {
        super(null, callback);
    }
}
