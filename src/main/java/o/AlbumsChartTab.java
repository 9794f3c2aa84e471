package o;

import com.zentevio.profile.usercharts.AlbumChartFragment;
import com.zentevio.profile.usercharts.UserChartsActivity;

import common.TabPagerAdapter;

/** The albums tab of a member's charts: its fragment shows the member's chart for the screen's time range. */
public class AlbumsChartTab extends TabPagerAdapter.TabFactory<AlbumChartFragment> {

    private final UserChartsActivity activity;

    public AlbumsChartTab(UserChartsActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public AlbumChartFragment createFragment() {
        return AlbumChartFragment.newInstance(activity.guid, activity.userName, UserChartsActivity.getTimeRange(activity));
    }
}
