package common;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentevio.R;

import java.util.List;

/**
 * The list a search screen shows while its field is blank: the user's earlier queries of the
 * all-categories search. Tapping one puts it back into the field.
 */
public class SearchSuggestions implements AdapterView.OnItemClickListener {

    static final int SEARCH_AREA_ALL = 4;

    public interface Callback {
        void setSearchText(String text);
    }

    private final Context context;
    private final Callback callback;
    private List<String> terms;

    public SearchSuggestions(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void attachTo(ListView listView) {
        terms = SearchHistory.getHistory(context, SEARCH_AREA_ALL);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.search_suggestion_item, terms));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        callback.setSearchText(terms.get(position));
    }
}
