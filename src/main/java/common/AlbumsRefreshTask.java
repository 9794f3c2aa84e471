package common;

import com.zentevio.fragment.MyFavoritesFragment;

/**
 * Empties the favourites' list and loads it again, with its header rows (the favourites' options
 * menu, after a sort).
 */
public class AlbumsRefreshTask extends TracksRefreshTask {

    public AlbumsRefreshTask(MyFavoritesFragment fragment) {
        super(fragment);
    }

    @Override
    protected void refresh() {
        fragment.updateAfterRefresh();
    }
}
