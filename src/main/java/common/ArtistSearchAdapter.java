package common;

import android.content.Intent;

import com.zentevio.activity.ArtistActivity;
import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;

/**
 * The artist results of a one-category search screen: the artists named like the screen's search
 * text, a page at a time. Choosing one keeps the search text in the artist search's history and
 * opens the artist.
 */
public class ArtistSearchAdapter extends ContentAdapterBase<ContentItem> {

    /** The search area of artist searches (SingleCategorySearchActivity's "search_area" 0). */
    static final int ARTIST_SEARCH_AREA = 0;

    protected final SwitchingTypeAheadContentListActivity activity;
    private final Screen searchSource;

    @SuppressWarnings("unchecked")
    public ArtistSearchAdapter(SwitchingTypeAheadContentListActivity activity, Screen searchSource) {
        this(activity, activity, searchSource);
    }

    public ArtistSearchAdapter(SwitchingTypeAheadContentListActivity activity, ContentSort<ContentItem> listener,
                               Screen searchSource) {
        super(activity, listener, null, false);
        this.activity = activity;
        this.searchSource = searchSource;
    }

    @Override
    public void loadItems(int offset, int count, LoadCallback callback) {
        String query = activity.getSearchText();
        if (query == null || query.trim().isEmpty() || count <= 0) {
            callback.onSuccess(new PageResult<ContentItem>(new java.util.ArrayList<ContentItem>(), 0));
            return;
        }
        ContentManager.getInstance().searchArtists(activity, query.trim(), offset / count, count, false, callback);
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        SearchHistory.addToHistory(activity, ARTIST_SEARCH_AREA, activity.getSearchText());
        Intent intent = new Intent(activity, ArtistActivity.class);
        ArtistActivity.putArtistExtras(intent, item.getId(), item.getName(), false, false, null);
        UiUtils.addScreenViewSource(intent, searchSource == null ? null : searchSource.screenName);
        activity.startActivity(intent);
    }
}
