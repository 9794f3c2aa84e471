package common;

import com.zentevio.fragment.ContentListFragment;

/**
 * Empties a track list and loads it again, with its header rows (the favourites' and the track
 * matches' options menus, after a sort).
 */
public class AlbumsRefreshTask extends TracksRefreshTask {

    public AlbumsRefreshTask(ContentListFragment<?> fragment) {
        super(fragment);
    }

    @Override
    protected void refresh() {
        fragment.updateAfterRefresh();
    }
}
