package common;

import com.zentevio.activity.GenreListingActivity;
import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The genre results of a one-category search screen: the catalog's genres whose name holds the
 * search text, all on the first page. Choosing one keeps the search text in the genre search's
 * history and opens the genre.
 */
public class GenreSearchAdapter extends TypeAheadAdapter {

    /** The search area of genre searches (SingleCategorySearchActivity's "search_area" 3). */
    static final int GENRE_SEARCH_AREA = 3;

    /** The listener of the results is the screen itself. */
    public GenreSearchAdapter(SwitchingTypeAheadContentListActivity activity, ContentSort<ContentItem> listener,
                              Screen searchSource) {
        super(activity, searchSource);
    }

    @Override
    protected void search(String query, int offset, int count, LoadCallback callback) {
        if (offset > 0) {
            callback.onSuccess(new PageResult<ContentItem>(new java.util.ArrayList<ContentItem>(), 0));
            return;
        }
        ContentManager.getInstance().searchGenres(getActivity(), query, callback);
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        rememberSearch(GENRE_SEARCH_AREA);
        openResult(GenreListingActivity.createIntent(getActivity(), item.getId(), item.getName(), false));
    }
}
