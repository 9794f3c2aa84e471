package common;

import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.search.SingleCategorySearchActivity;

/**
 * The artist results of the search screen in artist-pick mode: choosing an artist hands it back to
 * the screen that asked for one.
 */
public class ArtistPickAdapter extends ArtistSearchAdapter {

    private final SingleCategorySearchActivity searchActivity;

    public ArtistPickAdapter(SingleCategorySearchActivity activity, ContentSort<ContentItem> listener, Screen searchSource) {
        super(activity, listener, searchSource);
        this.searchActivity = activity;
    }

    @Override
    public void onItemSelected(ContentItem item, int position) {
        if (item instanceof Artist) {
            searchActivity.returnArtist((Artist) item);
        }
    }
}
