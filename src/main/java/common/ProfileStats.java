/*
 * Gets a member's public playlist count by asking for a one-item page of their playlists. It
 * passes on the page's total count rather than its items. Failures go straight to the caller's
 * callback.
 */
package common;

import android.content.Context;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.content.Playlist;

/** A member's counts on the profile screen: how many public playlists the member has. */
public final class ProfileStats {

    private ProfileStats() {
    }

    public static void load(Context context, String guid, LoadCallback<Integer> callback) {
        // Offset 0 and count 1 make the smallest page that still carries the total.
        DataManager.getInstance().fetchUserPlaylists(context, guid, 0, 1, PlaylistSortType.getDefault(),
                new LoadCallback<PageResult<Playlist>>() {
                    @Override
                    public void onSuccess(PageResult<Playlist> page) {
                        callback.onLoaded(page.getTotalCount());
                    }

                    @Override
                    public void onFailure(Exception error) {
                        callback.onFailure(error);
                    }
                });
    }
}
