package common;

import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The playlist results of a one-category search screen. Choosing one keeps the search text in the
 * playlist search's history and opens the playlist.
 */
public class PlaylistSearchAdapter extends TypeAheadAdapter {

    /** The search area of playlist searches (SingleCategorySearchActivity's "search_area" 5). */
    static final int PLAYLIST_SEARCH_AREA = 5;

    /** The listener of the results is the screen itself. */
    public PlaylistSearchAdapter(SwitchingTypeAheadContentListActivity activity, ContentSort<ContentItem> listener,
                                 Screen searchSource) {
        super(activity, searchSource);
    }

    @Override
    protected void search(String query, int offset, int count, LoadCallback callback) {
        ContentManager.getInstance().searchPlaylists(getActivity(), query, offset / count, count, callback);
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        rememberSearch(PLAYLIST_SEARCH_AREA);
        openResult(PlaylistActivity.createIntentFromIds(getActivity(), item.getId(), item.getName(), false));
    }
}
