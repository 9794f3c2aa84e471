package common;

import android.view.View;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;
import com.zentevio.fragment.MyFavoritesFragment;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.napi.TaggingService;
import com.zentevio.util.ContentUtils;

/**
 * The favourites' options menu's remove: the tracks of the list leave the member's favourites on the
 * service and on the device, and the list is loaded again.
 */
public class RemoveAction implements View.OnClickListener {

    private final MyFavoritesFragment fragment;

    /** anchor: the header's options button that opened the menu. */
    public RemoveAction(MyFavoritesFragment fragment, View anchor) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        for (Object item : fragment.getAdapter().getItems()) {
            if (item instanceof Track) {
                ServiceRegistry.getTaggingService().untag((Track) item, TaggingService.TagType.TRACK_FAVORITE);
                ContentUtils.removeFavorite(((ContentItem) item).getId());
            }
        }
        MyFavoritesFragment.startPopulateList(fragment);
    }
}
