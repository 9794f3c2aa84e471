package common;

import com.zentevio.activity.EditorialPostsActivity;
import com.zentevio.fragment.EditorialPostsListFragment;

/**
 * The posts tab of the editorial posts screen: the post list, whose picks go to the screen.
 */
public class PostsTabFactory extends TabPagerAdapter.TabFactory<EditorialPostsListFragment> {

    private final EditorialPostsActivity activity;

    public PostsTabFactory(EditorialPostsActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public EditorialPostsListFragment createFragment() {
        EditorialPostsListFragment fragment = new EditorialPostsListFragment();
        fragment.setListener(activity);
        return fragment;
    }
}
