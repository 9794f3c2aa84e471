package common;

import android.content.Intent;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.Track;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The track results of a one-category search screen. Choosing one keeps the search text in the
 * track search's history and opens the track's album, which plays it.
 */
public class TrackSearchAdapter extends TypeAheadAdapter {

    /** The search area of this screen's track searches (SingleCategorySearchActivity's "search_area" 1). */
    static final int TRACK_SEARCH_AREA = 1;

    public TrackSearchAdapter(SwitchingTypeAheadContentListActivity activity, Screen searchSource) {
        super(activity, searchSource);
    }

    @Override
    public void bindSearchItem(Track track, int position) {
        rememberSearch(TRACK_SEARCH_AREA);
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        AlbumActivity.putAlbumExtras(intent, track.getAlbumId(), null, false, false);
        AlbumActivity.putTrackExtras(intent, track.getId(), false, true);
        openResult(intent);
    }
}
