package common;

import android.view.View;

import com.zentevio.activity.carmode.CarModeHomeActivity;

/** Car home's "recently played" tab (and, through BookmarksTabClickListener, its bookmarks tab): shows that tab's slideshow. */
public class ReplayTabClickListener implements View.OnClickListener {

    private final CarModeHomeActivity activity;
    private final CarModeHomeActivity.Tab tab;

    public ReplayTabClickListener(CarModeHomeActivity activity) {
        this(activity, CarModeHomeActivity.Tab.RECENT);
    }

    protected ReplayTabClickListener(CarModeHomeActivity activity, CarModeHomeActivity.Tab tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        activity.applyTab(tab);
    }
}
