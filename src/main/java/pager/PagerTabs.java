package pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a pager screen (FragmentPagerActivity.addTab): each tab has a title and makes its
 * androidx fragment when the pager first shows it. The fragment on screen is the current one.
 */
public class PagerTabs extends FragmentPagerAdapter {

    /** One tab: its title, and the fragment it shows. */
    public abstract static class FragmentTab {
        private final String title;

        public FragmentTab(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        protected abstract Fragment createFragment();
    }

    private final List<FragmentTab> tabs = new ArrayList<>();
    private Fragment currentFragment;

    public PagerTabs(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addTab(FragmentTab tab) {
        tabs.add(tab);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /** The fragment of the tab on screen; null before the pager has shown one. */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
