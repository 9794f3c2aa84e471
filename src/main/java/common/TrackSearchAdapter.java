package common;

import android.content.Intent;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;

/**
 * The track results of a one-category search screen. Choosing one keeps the search text in the
 * track search's history and opens the track's album, which plays it.
 */
public class TrackSearchAdapter extends ContentAdapterBase<ContentItem> {

    /** The search area of this screen's track searches (SingleCategorySearchActivity's "search_area" 1). */
    static final int TRACK_SEARCH_AREA = 1;

    private final SwitchingTypeAheadContentListActivity activity;
    private final Screen searchSource;

    @SuppressWarnings("unchecked")
    public TrackSearchAdapter(SwitchingTypeAheadContentListActivity activity, Screen searchSource) {
        super(activity, activity, null, false);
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
        ContentManager.getInstance().searchTracks(activity, query.trim(), offset / count, count, callback);
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        SearchHistory.addToHistory(activity, TRACK_SEARCH_AREA, activity.getSearchText());
        if (!(item instanceof Track)) {
            return;
        }
        Track track = (Track) item;
        Intent intent = new Intent(activity, AlbumActivity.class);
        AlbumActivity.putAlbumExtras(intent, track.getAlbumId(), null, false, false);
        AlbumActivity.putTrackExtras(intent, track.getId(), false, true);
        UiUtils.addScreenViewSource(intent, searchSource == null ? null : searchSource.screenName);
        activity.startActivity(intent);
    }
}
