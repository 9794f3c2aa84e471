package common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentevio.R;

import java.util.List;

/**
 * The list a search screen shows while its field is blank: the user's earlier queries of the
 * all-categories search. Tapping one puts it back into the field.
 */
public class SearchSuggestions {

    static final int SEARCH_AREA_ALL = 4;

    public interface Callback {
        void setSearchText(String text);
    }

    private final Context context;
    private final Callback callback;

    public SearchSuggestions(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void attachTo(ListView listView) {
        List<String> terms = SearchHistory.getHistory(context, SEARCH_AREA_ALL);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.search_suggestion_item, terms) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                String term = getItem(position);
                row.setOnClickListener(v -> callback.setSearchText(term));
                return row;
            }
        });
    }
}
