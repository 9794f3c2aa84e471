package app;

import com.zentevio.activity.radio.CreateStationActivity;
import com.zentevio.fragment.TrackSearchResultsFragment;

import java.lang.ref.WeakReference;

import common.TabPagerAdapter;

/**
 * The tracks tab of the create-station screen. Its results fragment reports picks to the screen,
 * and the screen passes each query on to it.
 */
public class TrackSearchTab extends TabPagerAdapter.TabFactory<TrackSearchResultsFragment> {

    private final CreateStationActivity activity;

    public TrackSearchTab(CreateStationActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public TrackSearchResultsFragment createFragment() {
        TrackSearchResultsFragment fragment = new TrackSearchResultsFragment();
        fragment.setResultListener(activity);
        CreateStationActivity.setTrackResults(activity, new WeakReference<>(fragment));
        return fragment;
    }
}
