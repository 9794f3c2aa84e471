package common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;

/**
 * A search result's row as the given row shows it; a row of plain text also tells the search term
 * it was found for.
 */
public class SearchTermContentView extends ContentView {

    private final ContentView row;
    private final String searchText;

    public SearchTermContentView(ContentView row, SwitchingTypeAheadContentListActivity activity, int searchArea,
                                 String searchText) {
        this.row = row;
        this.searchText = searchText;
    }

    @Override
    public View getView(Context context, ContentItem item, View convertView) {
        View view = row.getView(context, item, convertView);
        if (view instanceof TextView && searchText != null && !searchText.isEmpty()) {
            view.setContentDescription(((TextView) view).getText() + " (" + searchText + ")");
        }
        return view;
    }

    @Override
    public boolean isClickable() {
        return row.isClickable();
    }
}
