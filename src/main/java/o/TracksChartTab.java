package o;

import com.zentevio.profile.usercharts.TracksChartFragment;
import com.zentevio.profile.usercharts.UserChartsActivity;

import common.TabPagerAdapter;

/** The tracks tab of a member's charts: its fragment shows the member's chart for the screen's time range. */
public class TracksChartTab extends TabPagerAdapter.TabFactory<TracksChartFragment> {

    private final UserChartsActivity activity;

    public TracksChartTab(UserChartsActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public TracksChartFragment createFragment() {
        return TracksChartFragment.newInstance(activity.guid, activity.userName, UserChartsActivity.getTimeRange(activity));
    }
}
