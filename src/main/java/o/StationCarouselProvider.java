package o;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevio.content.ContentStation;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.LazyLoadingHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import common.Analytics;
import common.LoadCallback;
import common.PageResult;
import common.TrackingEvent;

/**
 * A station section of the radio home (GenreStationsProvider, LiveRadioProvider): its header row,
 * which opens the section's screen, and its carousel of up to ten stations; a tapped station plays.
 * An empty or failed load hides the carousel and its header.
 */
public abstract class StationCarouselProvider {

    private static final int MAX_ITEMS = 10;

    protected final Activity activity;
    private LazyLoadingHorizontalScrollView scrollView;
    private TrackingEvent itemEvent;

    protected StationCarouselProvider(Activity activity) {
        this.activity = activity;
    }

    /** Loads the section's stations. */
    protected abstract void loadStations(int count, LoadCallback<PageResult<ContentStation>> callback);

    /** The header's title. */
    protected abstract int getTitleRes();

    /** The section's own screen, which the header opens. */
    protected abstract Intent createSectionIntent();

    /** The carousel, loading; a tap on a station reports the given event and plays the station. */
    public LazyLoadingHorizontalScrollView createScrollView(TrackingEvent event) {
        itemEvent = event;
        scrollView = new LazyLoadingHorizontalScrollView(activity,
                activity.getResources().getDisplayMetrics().widthPixels, MAX_ITEMS);
        scrollView.addView(new LinearLayout(activity));
        reload();
        return scrollView;
    }

    public ContentHeader createHeader(TrackingEvent event) {
        return new ContentHeader(activity.getString(getTitleRes()), createSectionIntent(), event);
    }

    /** Loads the stations again (the live section, when the member's location changes). */
    public void reload() {
        loadStations(MAX_ITEMS, new LoadCallback<PageResult<ContentStation>>() {
            @Override
            public void onSuccess(PageResult<ContentStation> result) {
                showStations(result != null ? result.getItems() : new ArrayList<>());
            }

            @Override
            public void onError(Exception error) {
                showStations(new ArrayList<>());
            }
        });
    }

    private void showStations(List<ContentStation> stations) {
        LinearLayout row = (LinearLayout) scrollView.getChildAt(0);
        row.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        for (int i = 0; i < stations.size() && i < MAX_ITEMS; i++) {
            final ContentStation station = stations.get(i);
            TextView item = new TextView(activity);
            item.setText(station.getName());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(view -> {
                Analytics.trackEvent(itemEvent);
                DependenciesManager.get().getStationPlayer().playStation(station);
            });
            row.addView(item);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            scrollView.setItemWidth(i, item.getMeasuredWidth());
        }
        boolean shown = row.getChildCount() > 0;
        scrollView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (scrollView.getHeader() != null) {
            scrollView.getHeader().setVisible(shown);
        }
    }
}
