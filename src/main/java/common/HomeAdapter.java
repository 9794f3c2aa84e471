package common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zentevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio tier home's list (RadioPlusHomeActivity): the button panel, then the featured and the
 * popular section, each under its "more" header. A section's scroller is the screen's view of the
 * section's id; a section whose load failed (its scroller hidden) leaves the list with its header
 * once the screen reports the failure (onLoadFailed).
 */
public class HomeAdapter extends ClickableListAdapter {

    private final Activity activity;
    private final View buttonPanel;
    private final ClickableListItem popularMore;
    private final ClickableListItem featuredMore;

    public HomeAdapter(Context context, Activity activity, View buttonPanel, ClickableListItem popularMore,
                       ClickableListItem featuredMore) {
        super(activity);
        this.activity = activity;
        this.buttonPanel = buttonPanel;
        this.popularMore = popularMore;
        this.featuredMore = featuredMore;
    }

    @Override
    protected List<ClickableListItem> buildItems(Context context) {
        List<ClickableListItem> items = new ArrayList<>();
        items.add(new ClickableListItem(buttonPanel, null));
        addSection(items, featuredMore, R.id.scroller_featured_stations);
        addSection(items, popularMore, R.id.scroller_popular_stations);
        return items;
    }

    private void addSection(List<ClickableListItem> items, ClickableListItem header, int scrollerId) {
        View scroller = activity.findViewById(scrollerId);
        if (scroller != null && scroller.getVisibility() != View.GONE) {
            items.add(header);
            items.add(new ClickableListItem(scroller, null));
        }
    }

    /** A section failed to load: the list is built again without it. */
    public void onLoadFailed(Context context) {
        refresh(context);
    }
}
