package common;

import com.zentevio.activity.EditorialPostsActivity;
import com.zentevio.fragment.StaffPicksAlbumListFragment;

/**
 * The staff picks tab of the editorial posts screen: the staff's album picks.
 */
public class StaffPicksTabFactory extends TabPagerAdapter.TabFactory<StaffPicksAlbumListFragment> {

    public StaffPicksTabFactory(EditorialPostsActivity activity, String title) {
        super(title);
    }

    @Override
    public StaffPicksAlbumListFragment createFragment() {
        return new StaffPicksAlbumListFragment();
    }
}
