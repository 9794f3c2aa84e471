/*
 * Holds no state of its own beyond the activity and the RecentStations it was given. Each text
 * comes from a string resource, and each action is handed to RecentStations, to a new activity or
 * to the activity itself, so nothing here changes what the slideshow has loaded.
 */
package common;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.R;
import com.zentevio.activity.radio.CreateStationActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.view.ContentSlideshow;

/**
 * The radio tier home's recent-stations slideshow (RadioPlusHomeActivity): its texts, a tapped
 * station plays (RecentStations), its first-station page opens station creation, and a retry after a
 * failed load opens the home again.
 */
public class RecentStationsListener implements ContentSlideshow.SlideshowListener {

    /**
     * Serves as the context for every string, label and intent, and is also the activity that a
     * retry rebuilds.
     */
    private final Activity activity;
    private final RecentStations recentStations;

    public RecentStationsListener(Activity activity, RecentStations recentStations) {
        this.activity = activity;
        this.recentStations = recentStations;
    }

    @Override
    public String getContentTitle(ContentItem item) {
        // A null item gives a null title instead of failing.
        return item != null ? item.getName() : null;
    }

    @Override
    public String getContentSubtitle(ContentItem item) {
        return ContentSlideshow.getContentLabel(activity, item);
    }

    @Override
    public void onContentClicked(ContentItem item, int position) {
        // The position is ignored: the item alone decides what RecentStations plays.
        recentStations.play(activity, item);
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded here. Station creation opens on top of the current activity.
        activity.startActivity(new Intent(activity, CreateStationActivity.class));
    }

    @Override
    public void onRetry() {
        // recreate() destroys and rebuilds the activity, so the slideshow and its load start over
        // from scratch.
        activity.recreate();
    }

    @Override
    public String getHeaderText() {
        return activity.getString(R.string.recent_stations2);
    }

    @Override
    public String getEmptyText() {
        return activity.getString(R.string.first_station);
    }

    @Override
    public String getErrorTitle() {
        return activity.getString(R.string.error_no_stations);
    }

    @Override
    public String getErrorMessage() {
        return activity.getString(R.string.error_generic);
    }
}
