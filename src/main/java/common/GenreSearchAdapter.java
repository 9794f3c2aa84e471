package common;

import com.zentevio.activity.GenreListingActivity;
import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;

/**
 * The genre results of a one-category search screen: the catalog's genres whose name holds the
 * search text. Choosing one keeps the search text in the genre search's history and opens the genre.
 */
public class GenreSearchAdapter extends ContentAdapterBase<ContentItem> {

    /** The search area of genre searches (SingleCategorySearchActivity's "search_area" 3). */
    static final int GENRE_SEARCH_AREA = 3;

    private final SwitchingTypeAheadContentListActivity activity;
    private final Screen searchSource;

    public GenreSearchAdapter(SwitchingTypeAheadContentListActivity activity, ContentSort<ContentItem> listener,
                              Screen searchSource) {
        super(activity, listener, null, false);
        this.activity = activity;
        this.searchSource = searchSource;
    }

    @Override
    public void loadItems(int offset, int count, LoadCallback callback) {
        String query = activity.getSearchText();
        if (query == null || query.trim().isEmpty() || offset > 0) {
            callback.onSuccess(new PageResult<ContentItem>(new java.util.ArrayList<ContentItem>(), 0));
            return;
        }
        ContentManager.getInstance().searchGenres(activity, query.trim(), callback);
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        SearchHistory.addToHistory(activity, GENRE_SEARCH_AREA, activity.getSearchText());
        activity.startActivity(UiUtils.addScreenViewSource(
                GenreListingActivity.createIntent(activity, item.getId(), item.getName(), false),
                searchSource == null ? null : searchSource.screenName));
    }
}
