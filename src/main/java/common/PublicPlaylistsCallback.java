package common;

import com.zentevio.content.Playlist;
import com.zentevio.profile.details.BaseProfileActivity;

/** A member's public playlists on the profile screen; none shows the empty state. */
public class PublicPlaylistsCallback extends LoadCallback<PageResult<Playlist>> {

    private final BaseProfileActivity activity;

    public PublicPlaylistsCallback(BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<Playlist> page) {
        if (page.isEmpty()) {
            activity.showNoPlaylists();
        } else {
            activity.bindPublicPlaylists(page.getItems(), page.getTotalCount());
        }
    }
}
