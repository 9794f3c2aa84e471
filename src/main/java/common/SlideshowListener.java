/*
 * Supplies a content slideshow with its texts and its tap handling. The header text and the
 * click's tracking event come from the constructor, and every other text comes from the app's
 * string resources. A tap on a slide starts playback, reports the event and opens the player.
 */
package common;

import android.app.Activity;

import com.zentevio.content.ContentItem;
import com.zentevio.player.NewPlayerUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.ContentSlideshow;

/**
 * A mode home's slideshow (recently played, bookmarks): its texts, and a tap on a slide plays that
 * content (reported under the slideshow's event) and opens the player.
 */
public class SlideshowListener implements ContentSlideshow.SlideshowListener {

    private final Activity activity;
    private final String headerText;
    private final TrackingEvent clickEvent;

    public SlideshowListener(Activity activity, String headerText, TrackingEvent clickEvent) {
        this.activity = activity;
        this.headerText = headerText;
        this.clickEvent = clickEvent;
    }

    /** Kids home's recently played slideshow. */
    public SlideshowListener(Activity activity, Replay replay) {
        // The header is the replay section's string, and a click is reported under the kids home
        // screen as kidsModeRecent.
        this(activity, activity.getString(com.zentevio.R.string.home_section_replay),
                new TrackingEvent(com.zentevio.reporting.event.screen.Screen.KIDS_HOME, "kidsModeRecent"));
    }

    @Override
    public String getContentTitle(ContentItem currentContentItem) {
        return currentContentItem.getName();
    }

    @Override
    public void onContentClicked(ContentItem currentContentItem, int position) {
        // The play context is built for a listening-history item with its boolean argument false,
        // and playback starts before the event is reported and the player screen is opened.
        DependenciesManager.get().getPlayer().play(NewPlayerUtils.createPlayContextForListeningHistory(currentContentItem, false));
        Analytics.trackEvent(clickEvent);
        PlayerLauncher.open(activity);
    }

    /**
     * Left empty, like onRetry, so a refresh or retry asked for by the slideshow starts no reload
     * through this listener.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public String getErrorTitle() {
        // The error page's title and its message are the same generic error string.
        return activity.getString(com.zentevio.R.string.generic_error_msg);
    }

    @Override
    public String getErrorMessage() {
        return activity.getString(com.zentevio.R.string.generic_error_msg);
    }

    @Override
    public String getEmptyText() {
        // Every slideshow built here shows the car mode slideshow-empty string when it has no
        // items.
        return activity.getString(com.zentevio.R.string.car_mode_slideshow_empty);
    }

    @Override
    public String getHeaderText() {
        return headerText;
    }

    @Override
    public String getContentSubtitle(ContentItem currentContentItem) {
        // Every slide gets a null subtitle.
        return null;
    }

    @Override
    public void onRetry() {
    }
}
