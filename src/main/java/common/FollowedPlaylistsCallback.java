/*
 * Handles a loaded page of followed playlists: unless the page is empty, it asks the activity to
 * resolve the page's playlists. It then hands the resolved items and their total count to the
 * activity to show.
 */
package common;

import com.zentevio.content.Playlist;
import com.zentevio.profile.details.BaseProfileActivity;

/** The playlists a member follows: fetched again in full, then shown with the page's total. */
public class FollowedPlaylistsCallback extends LoadCallback<PageResult<Playlist>> {

    private final BaseProfileActivity activity;

    public FollowedPlaylistsCallback(BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<Playlist> page) {
        // An empty page stops here, so nothing is resolved and nothing already shown changes.
        if (page.isEmpty()) {
            return;
        }
        activity.resolvePlaylists(page, new LoadCallback<PageResult<Playlist>>() {
            @Override
            public void onSuccess(PageResult<Playlist> resolved) {
                activity.showFollowedPlaylists(resolved.getItems(), resolved.getTotalCount());
            }
        });
    }
}
