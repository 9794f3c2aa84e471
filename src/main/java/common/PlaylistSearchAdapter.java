package common;

import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;

/**
 * The playlist results of a one-category search screen. Choosing one keeps the search text in the
 * playlist search's history and opens the playlist.
 */
public class PlaylistSearchAdapter extends ContentAdapterBase<ContentItem> {

    /** The search area of playlist searches (SingleCategorySearchActivity's "search_area" 5). */
    static final int PLAYLIST_SEARCH_AREA = 5;

    private final SwitchingTypeAheadContentListActivity activity;
    private final Screen searchSource;

    public PlaylistSearchAdapter(SwitchingTypeAheadContentListActivity activity, ContentSort<ContentItem> listener,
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
        ContentManager.getInstance().searchPlaylists(activity, query.trim(), offset / count, count, callback);
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        SearchHistory.addToHistory(activity, PLAYLIST_SEARCH_AREA, activity.getSearchText());
        activity.startActivity(UiUtils.addScreenViewSource(
                PlaylistActivity.createIntentFromIds(activity, item.getId(), item.getName(), false),
                searchSource == null ? null : searchSource.screenName));
    }
}
