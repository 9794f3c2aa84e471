/*
 * Turns the loaded radio modes into tabs on the live radio home, one tab for each mode in list
 * order. Nothing is added once the activity has begun finishing.
 */
package app;

import com.zentevio.activity.radio.live.LiveRadioHomeActivity;
import com.zentevio.fragment.LiveRadioByLocationFragment;

import java.util.List;

import common.LoadCallback;
import common.RadioMode;
import common.TabPagerAdapter;

/** The modes of the live stations at the member's location: the live radio home gets a tab of each. */
public class LiveRadioCallback extends LoadCallback<List<RadioMode>> {

    private final LiveRadioHomeActivity activity;

    public LiveRadioCallback(LiveRadioHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<RadioMode> modes) {
        // Modes that arrive after the screen has started to close are dropped, so a closing screen
        // gets no tabs.
        if (activity.isFinishing()) {
            return;
        }
        for (final RadioMode mode : modes) {
            // Each tab takes its title from the mode's string resource and builds its fragment
            // only when createFragment is called. The loop variable is final so that the anonymous
            // tab can capture it.
            LiveRadioHomeActivity.addPagerTab(activity, new TabPagerAdapter.Tab(activity.getString(mode.titleRes)) {
                @Override
                public LiveRadioByLocationFragment createFragment() {
                    return LiveRadioHomeActivity.newLocationFragment(activity, mode);
                }
            });
        }
    }
}
