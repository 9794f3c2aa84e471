package o;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import common.ClickableListItem;
import common.TrackingEvent;

/**
 * A section's header row on a list screen (the radio home): the section's title; a tap opens the
 * section's own screen, reported under the section's event. The section's carousel hides it while
 * it has nothing to show.
 */
public class ContentHeader extends ClickableListItem {

    private View row;
    private boolean visible = true;

    public ContentHeader(String title, final Intent sectionIntent, TrackingEvent event) {
        super(title, view -> view.getContext().startActivity(sectionIntent), null, false);
        setReportingEvent(event);
    }

    @Override
    public View getView(Context context, int position, View convertView) {
        row = super.getView(context, position, convertView);
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
        return row;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (row != null) {
            row.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
