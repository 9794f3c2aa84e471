package common;

import com.zentevio.content.Track;
import com.zentevio.profile.UserFavoritesActivity;

/**
 * A page of a member's favourite tracks for UserFavoritesActivity's list: handed to the list's own
 * callback as it came, and so is a failure (the list then shows its empty message).
 */
public class FavoritesPageCallback extends LoadCallback<PageResult<Track>> {

    private final LoadCallback<PageResult<Track>> callback;

    public FavoritesPageCallback(UserFavoritesActivity activity, LoadCallback<PageResult<Track>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(PageResult<Track> result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}
