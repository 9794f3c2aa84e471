package common;

import android.app.Activity;

import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The track results of a type-ahead search screen: the tracks that match the screen's search text,
 * a page at a time. Choosing a result binds it (bindItem, then bindSearchItem for a track), which
 * keeps the search text in the screen's search history; screens that do more override
 * bindSearchItem.
 */
public class TypeAheadAdapter extends ContentAdapterBase<ContentItem> {

    /** The search area of track searches (SingleCategorySearchActivity's "search_area" 2). */
    static final int TRACK_SEARCH_AREA = 2;

    private final SwitchingTypeAheadContentListActivity activity;
    private final Screen searchSource;

    @SuppressWarnings("unchecked")
    public TypeAheadAdapter(SwitchingTypeAheadContentListActivity activity, Screen searchSource) {
        super(activity, activity, activity.getFilterKey(), false);
        this.activity = activity;
        this.searchSource = searchSource;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The screen that the results are reported for. */
    public Screen getSearchSource() {
        return searchSource;
    }

    @Override
    public void loadItems(int offset, int count, LoadCallback callback) {
        String query = activity.getSearchText();
        if (query == null || query.trim().isEmpty() || count <= 0) {
            callback.onSuccess(new PageResult<ContentItem>(new java.util.ArrayList<ContentItem>(), 0));
            return;
        }
        search(query.trim(), offset, count, callback);
    }

    /** Fetches a page of the results for the query; a type-ahead search's are tracks. */
    protected void search(String query, int offset, int count, LoadCallback callback) {
        ContentManager.getInstance().searchTracks(activity, query, offset / count, count, callback);
    }

    /** Keeps the screen's search text in the history of the given search area. */
    protected void rememberSearch(int searchArea) {
        SearchHistory.addToHistory(activity, searchArea, activity.getSearchText());
    }

    /** Opens a chosen result's screen, credited to the screen that the results are reported for. */
    protected void openResult(android.content.Intent intent) {
        activity.startActivity(com.zentevio.util.UiUtils.addScreenViewSource(intent,
                searchSource == null ? null : searchSource.screenName));
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        bindItem(item, position);
    }

    public void bindItem(ContentItem item, int position) {
        if (item instanceof Track) {
            bindSearchItem((Track) item, position);
        }
    }

    public void bindSearchItem(Track item, int position) {
        rememberSearch(TRACK_SEARCH_AREA);
    }
}
