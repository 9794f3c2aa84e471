package common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.AnalyticsEvent;

/**
 * One row of a list screen's ListView (ContentAdapterBase): a title (text or string resource),
 * an optional subtitle, or a ready view; a tap runs its click listener or starts its screen, and
 * reports its reporting event first when it has one. Subclasses show more by overriding getView.
 */
public class ClickableListItem {

    private String title;
    private int titleRes;
    private String subtitle;
    private View view;
    private View.OnClickListener onClick;
    private Class<?> activityClass;
    private Bundle extras;
    private int type;
    private boolean selected;
    private AnalyticsEvent reportingEvent;

    public ClickableListItem(String title) {
        this.title = title;
    }

    public ClickableListItem(int titleRes) {
        this.titleRes = titleRes;
    }

    public ClickableListItem(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    /** A row that shows the given view as it is. */
    public ClickableListItem(View view, View.OnClickListener onClick) {
        this.view = view;
        this.onClick = onClick;
    }

    public ClickableListItem(int titleRes, View.OnClickListener onClick) {
        this.titleRes = titleRes;
        this.onClick = onClick;
    }

    public ClickableListItem(int titleRes, View.OnClickListener onClick, int type) {
        this.titleRes = titleRes;
        this.onClick = onClick;
        this.type = type;
    }

    /** A row that opens the given screen, with the extras when there are any. */
    public ClickableListItem(int titleRes, Class<?> activityClass, Bundle extras) {
        this.titleRes = titleRes;
        this.activityClass = activityClass;
        this.extras = extras;
    }

    public ClickableListItem(String title, View.OnClickListener onClick, View view, boolean selected) {
        this.title = title;
        this.onClick = onClick;
        this.view = view;
        this.selected = selected;
    }

    public ClickableListItem(String title, String subtitle, View.OnClickListener onClick, View view) {
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.view = view;
    }

    public ClickableListItem setReportingEvent(AnalyticsEvent reportingEvent) {
        this.reportingEvent = reportingEvent;
        return this;
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    public View.OnClickListener getOnClick() {
        return onClick;
    }

    public String getTitle(Context context) {
        if (title == null && titleRes != 0 && context != null) {
            return context.getString(titleRes);
        }
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Whether a tap on the row does anything. */
    public boolean isClickable() {
        return onClick != null || activityClass != null;
    }

    /**
     * The row's view: the given view, else a title (and subtitle) row. convertView is reused
     * when it is a title row made here.
     */
    public View getView(Context context, int position, View convertView) {
        if (view != null) {
            return view;
        }
        LinearLayout row;
        if (convertView instanceof LinearLayout && convertView.getTag() == ClickableListItem.class) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setTag(ClickableListItem.class);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            TextView titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(titleView);
            row.addView(new TextView(context));
        }
        ((TextView) row.getChildAt(0)).setText(getTitle(context));
        TextView subtitleView = (TextView) row.getChildAt(1);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        return row;
    }

    /** A tap on the row: reports the row's event, then runs its listener or opens its screen. */
    public void onClick(View v) {
        if (reportingEvent != null) {
            Analytics.logEvent(reportingEvent);
        }
        if (onClick != null) {
            onClick.onClick(v);
        } else if (activityClass != null) {
            Context context = v.getContext();
            Intent intent = new Intent(context, activityClass);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        }
    }
}
