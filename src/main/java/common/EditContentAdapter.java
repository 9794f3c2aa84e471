package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.content.ContentItem;

/**
 * The rows of a mode's content editor: each bookmarked item with its remove button (labelled with
 * the mode's text). Removing takes the item off the member's bookmarks; the screen hears of each
 * change through its callback.
 */
public class EditContentAdapter extends ContentItemListAdapter {

    /** The screen that shows the list. */
    public interface Callback {
        /** The items changed (possibly off the main thread). */
        void onDataChanged();

        /** Whether the screen offers a refresh of its list. */
        boolean allowsRefresh();
    }

    /** The mode whose content this is. */
    private final AppMode contentSource;
    private final Callback callback;
    private final int removeLabelRes;

    public EditContentAdapter(AppMode contentSource, Callback callback, int removeLabelRes) {
        this.contentSource = contentSource;
        this.callback = callback;
        this.removeLabelRes = removeLabelRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_edit_mode_content, parent, false);
        final ContentItem item = getItem(position);
        ((TextView) row.findViewById(R.id.edit_content_title)).setText(item.getName());
        TextView remove = row.findViewById(R.id.edit_content_remove);
        remove.setText(parent.getContext().getText(removeLabelRes));
        remove.setOnClickListener(view -> remove(item));
        return row;
    }

    private void remove(final ContentItem item) {
        ContentManager.getInstance().removeBookmark(item.getId(), new LoadCallback<String>() {
            @Override
            public void onSuccess(String contentId) {
                items.remove(item);
                callback.onDataChanged();
            }
        });
    }
}
