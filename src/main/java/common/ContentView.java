package common;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevio.content.ContentItem;

/**
 * The row of one content item in a content list: ContentAdapterBase asks the list screen for it
 * (createItemView / getContentAction) and shows the view it makes. DEFAULT and NONE show the
 * item's name as a plain row; EMPTY shows nothing in the item's place (the placeholder a screen
 * returns while it isn't attached or is offline). Rows with more to show (tracks, albums,
 * stations) extend this class.
 */
public abstract class ContentView {

    /** A plain row with the item's name (its phrase: a search suggestion is only its phrase). */
    public static final ContentView DEFAULT = new NameRow();

    /** A plain row with the item's name and no action of its own beyond the list's click. */
    public static final ContentView NONE = new NameRow();

    /** Nothing in the item's place: an empty row that takes no click. */
    public static final ContentView EMPTY = new ContentView() {
        @Override
        public View getView(Context context, ContentItem item, View convertView) {
            View view = new View(context);
            view.setTag(this);
            return view;
        }

        @Override
        public boolean isClickable() {
            return false;
        }
    };

    /**
     * The view that shows the item. convertView is an earlier view of this list that may be
     * reused when it was made by the same kind of row (its tag).
     */
    public abstract View getView(Context context, ContentItem item, View convertView);

    /** A long tap on the row: true when the row answers it (a track's menu). */
    public boolean onLongClick(View view) {
        return false;
    }

    /** Whether a tap on the row reaches the list screen's click handler. */
    public boolean isClickable() {
        return true;
    }

    /**
     * A row of two lines (a name, then a second line) for the rows with more to show: convertView
     * when it is such a row made for the same kind (tag), else a new one.
     */
    protected static LinearLayout twoLineRow(Context context, View convertView, Class<?> tag) {
        if (convertView instanceof LinearLayout && convertView.getTag() == tag) {
            return (LinearLayout) convertView;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setTag(tag);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(name);
        row.addView(new TextView(context));
        return row;
    }

    private static class NameRow extends ContentView {
        @Override
        public View getView(Context context, ContentItem item, View convertView) {
            TextView textView;
            if (convertView instanceof TextView && convertView.getTag() == NameRow.class) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(context);
                textView.setTag(NameRow.class);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        context.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            textView.setText(item == null ? null : item.getPhrase());
            return textView;
        }
    }
}
