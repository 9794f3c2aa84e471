/*
 * Appends a batch of tab factories to the pager activity's tab list in their given order, then
 * tells the pager adapter once.
 */
package common;

import com.zentevio.activity.FragmentPagerActivity;

import java.util.List;

/** Posted by FragmentPagerActivity.addTabs: adds the tabs, in order, to the screen's pager. */
public class AddTabsTask implements Runnable {

    private final FragmentPagerActivity activity;
    private final List<? extends TabPagerAdapter.TabFactory<?>> tabs;

    public AddTabsTask(FragmentPagerActivity activity, List<? extends TabPagerAdapter.TabFactory<?>> tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        FragmentPagerActivity.getFragmentTabs(activity).addAll(tabs);
        // A single notify after addAll, rather than one per tab, lets the adapter see the whole
        // batch at once.
        FragmentPagerActivity.getPagerAdapter(activity).notifyDataSetChanged();
    }
}
