/*
 * Binds only a non-empty page of favourite tracks to the profile screen; an empty page leaves the
 * screen as it was, and a failure gets LoadCallback's inherited handling.
 */
package common;

import com.zentevio.content.Track;
import com.zentevio.profile.details.BaseProfileActivity;

/** A member's favorite tracks on the profile screen. */
public class FavoritesCallback extends LoadCallback<PageResult<Track>> {

    private final BaseProfileActivity activity;

    public FavoritesCallback(BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<Track> page) {
        if (!page.isEmpty()) {
            activity.bindFavorites(page.getItems());
        }
    }
}
