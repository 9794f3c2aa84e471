/*
 * Appends its single tab factory to the pager activity's tab list, then tells that activity's
 * pager adapter the data changed.
 */
package common;

import com.zentevio.activity.FragmentPagerActivity;

import java.util.List;

/** Posted by FragmentPagerActivity.addTab: adds one tab to the screen's pager. */
public class AddTabTask implements Runnable {

    private final FragmentPagerActivity activity;
    private final TabPagerAdapter.TabFactory<?> tab;

    public AddTabTask(FragmentPagerActivity activity, TabPagerAdapter.TabFactory<?> tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        FragmentPagerActivity.getFragmentTabs(activity).add(tab);
        // The notify comes after the add, so the adapter reads the list with the new tab already
        // in it.
        FragmentPagerActivity.getPagerAdapter(activity).notifyDataSetChanged();
    }
}
