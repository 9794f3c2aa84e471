package common;

import com.zentevio.search.MultiCategorySearchActivity;

/**
 * Hands the answer to one query back to the search screen, which drops it if the query is stale.
 * A failed search reaches the screen as null results.
 */
public class MultiCategorySearchCallback extends LoadCallback<SearchResults> {

    private final MultiCategorySearchActivity activity;
    private final String query;

    public MultiCategorySearchCallback(MultiCategorySearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(SearchResults results) {
        activity.displayResults(query, results);
    }

    @Override
    public void onError(Exception error) {
        activity.displayResults(query, null);
    }
}
