package app;

import com.zentevio.activity.radio.CreateStationActivity;
import com.zentevio.fragment.ArtistSearchResultsFragment;

import java.lang.ref.WeakReference;

import common.TabPagerAdapter;

/**
 * The artists tab of the create-station screen. Its results fragment reports picks to the screen,
 * and the screen passes each query on to it.
 */
public class ArtistSearchTab extends TabPagerAdapter.TabFactory<ArtistSearchResultsFragment> {

    private final CreateStationActivity activity;

    public ArtistSearchTab(CreateStationActivity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public ArtistSearchResultsFragment createFragment() {
        ArtistSearchResultsFragment fragment = new ArtistSearchResultsFragment();
        fragment.setListener(activity);
        CreateStationActivity.setArtistResults(activity, new WeakReference<>(fragment));
        return fragment;
    }
}
