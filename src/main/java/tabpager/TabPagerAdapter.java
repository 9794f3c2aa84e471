package tabpager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed screen (TabsActivity): one tab per {@link Tab}, whose fragment is made the
 * first time its page is shown. The tab list is the screen's own list; after adding to it the screen
 * calls notifyDataSetChanged.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Tab> tabs;

    public TabPagerAdapter(FragmentManager fragmentManager, List<? extends Tab> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    /** A tab: its title and the fragment of its page. */
    public abstract static class Tab {
        private final String title;

        public Tab(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public abstract Fragment createFragment();

        /** The page's fragment is in place (new, or kept from before): the tab may bind it. */
        protected void onFragmentCreated(Fragment fragment) {
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).createFragment();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        tabs.get(position).onFragmentCreated(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
