/*
 * Moves the activity's view pager to a given page, animated or not as smooth says.
 */
package common;

import com.zentevio.activity.FragmentPagerActivity;

/** Posted by FragmentPagerActivity.selectPage: shows the page at the position. */
public class SelectPageTask implements Runnable {

    private final FragmentPagerActivity activity;
    private final int position;
    private final boolean smooth;

    public SelectPageTask(FragmentPagerActivity activity, int position, boolean smooth) {
        this.activity = activity;
        this.position = position;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        // ViewPager clamps a position outside its adapter's range to the first or last page.
        activity.viewPager.setCurrentItem(position, smooth);
    }
}
