/*
 * A page's fragment is looked up by a tag built from the container id and the page's position. A
 * fragment that is found is attached; otherwise the tab's factory makes one and it is added. Pages
 * that leave are only detached. All add, attach and detach steps of one pager update go into a
 * single shared transaction, which finishUpdate commits and executes at once. Only the primary
 * page gets a visible menu and a true user-visible hint.
 */
package common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed screen (FragmentPagerActivity): one tab per TabFactory, whose fragment
 * is made the first time its page is shown and kept (detached) while the page is off screen.
 * The tab list is the screen's own list; after adding to it the screen calls
 * notifyDataSetChanged.
 */
public class TabPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<? extends TabFactory<?>> tabs;
    /**
     * The open transaction of the pager update in progress. It is null between updates and is
     * begun lazily by instantiateItem or destroyItem.
     */
    private FragmentTransaction transaction;
    /**
     * The page whose menu and hint are turned on, or null until the pager first sets a primary
     * item.
     */
    private Fragment primaryItem;

    public TabPagerAdapter(FragmentManager fragmentManager, List<? extends TabFactory<?>> tabs) {
        this.fragmentManager = fragmentManager;
        this.tabs = tabs;
    }

    /** A tab: its title and the fragment of its page. */
    public abstract static class TabFactory<F extends Fragment> {
        private final String title;

        public TabFactory(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public abstract F createFragment();
    }

    /** A tab whose page is any fragment. */
    public abstract static class Tab extends TabFactory<Fragment> {
        public Tab(String title) {
            super(title);
        }
    }

    public TabFactory<?> getTab(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    private static String tagOf(ViewGroup container, int position) {
        // For example, container id 7 and position 2 give android:switcher:7:2, so a fragment
        // already held by the fragment manager under that tag is reused rather than added a second
        // time.
        return "android:switcher:" + container.getId() + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = tagOf(container, position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = tabs.get(position).createFragment();
            transaction.add(container.getId(), fragment, tag);
        }
        // A new or reattached page starts with its menu and hint off unless it is already the
        // primary one; setPrimaryItem turns them on later.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss lets the commit go through even after the activity's state was
            // saved, though those changes may then be lost.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Executing the transaction at once lets the fragments create their views before the
            // pager matches views to pages through isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view, so a fragment that has not yet created its
        // view matches no view.
        return ((Fragment) object).getView() == view;
    }
}
