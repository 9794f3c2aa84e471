package common;

import android.content.Intent;

import com.zentevio.activity.ArtistActivity;
import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The artist results of a one-category search screen: the artists named like the screen's search
 * text. Choosing one keeps the search text in the artist search's history and opens the artist.
 */
public class ArtistSearchAdapter extends TypeAheadAdapter {

    /** The search area of artist searches (SingleCategorySearchActivity's "search_area" 0). */
    static final int ARTIST_SEARCH_AREA = 0;

    public ArtistSearchAdapter(SwitchingTypeAheadContentListActivity activity, Screen searchSource) {
        super(activity, searchSource);
    }

    /** The listener of the results is the screen itself. */
    public ArtistSearchAdapter(SwitchingTypeAheadContentListActivity activity, ContentSort<ContentItem> listener,
                               Screen searchSource) {
        this(activity, searchSource);
    }

    @Override
    protected void search(String query, int offset, int count, LoadCallback callback) {
        ContentManager.getInstance().searchArtists(getActivity(), query, offset / count, count, false, callback);
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        rememberSearch(ARTIST_SEARCH_AREA);
        Intent intent = new Intent(getActivity(), ArtistActivity.class);
        ArtistActivity.putArtistExtras(intent, item.getId(), item.getName(), false, false, null);
        openResult(intent);
    }
}
