package o;

import com.zentevio.profile.usercharts.ArtistsChartFragment;
import com.zentevio.profile.usercharts.UserChartsActivity;

import common.TabPagerAdapter;

/** The artists tab of a member's charts: its fragment shows the member's chart for the screen's time range. */
public class ArtistsChartTab extends TabPagerAdapter.TabFactory<ArtistsChartFragment> {

    private final UserChartsActivity activity;

    public ArtistsChartTab(UserChartsActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public ArtistsChartFragment createFragment() {
        return ArtistsChartFragment.newInstance(activity.guid, activity.userName, UserChartsActivity.getTimeRange(activity));
    }
}
