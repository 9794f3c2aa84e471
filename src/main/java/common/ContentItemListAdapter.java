/*
 * Holds its own list, which setItems replaces all at once, and answers count, item and id from it.
 * Subclasses supply the row views.
 */
package common;

import android.widget.BaseAdapter;

import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/** A list view's rows of content items (the mode screens' lists); subclasses make the rows. */
public abstract class ContentItemListAdapter extends BaseAdapter {

    protected final List<ContentItem> items = new ArrayList<>();

    public void setItems(List<? extends ContentItem> newItems) {
        // Copies the elements into the owned list, so later changes to the caller's list don't
        // reach the adapter. A null argument just empties it.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id can point to a different item after setItems.
        return position;
    }
}
