package common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;

/**
 * The row of a radio station in a content list: its name and its description. editable is true
 * for the member's own stations; the row keeps it for the station's actions.
 */
public class StationItemView extends ContentView {

    public final Context context;
    public final ContentStation station;
    public final boolean editable;

    public StationItemView(Context context, ContentStation station, boolean editable) {
        this.context = context;
        this.station = station;
        this.editable = editable;
    }

    @Override
    public View getView(Context context, ContentItem item, View convertView) {
        LinearLayout row = twoLineRow(context, convertView, StationItemView.class);
        ((TextView) row.getChildAt(0)).setText(station.getDisplayName());
        String description = station.getDescription();
        TextView second = (TextView) row.getChildAt(1);
        second.setText(description);
        second.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        return row;
    }
}
