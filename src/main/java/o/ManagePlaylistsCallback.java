package o;

import com.zentevio.content.Playlist;
import com.zentevio.playlist.myplaylists.ManagePlaylistsActivity;

import common.LoadCallback;
import common.PageResult;

/** A page of the member's own playlists for the manage screen: the count goes to its subtitle, the page to its list. */
public class ManagePlaylistsCallback extends LoadCallback<PageResult<Playlist>> {

    private final ManagePlaylistsActivity activity;
    private final LoadCallback<PageResult<Playlist>> callback;

    public ManagePlaylistsCallback(ManagePlaylistsActivity activity, LoadCallback<PageResult<Playlist>> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PageResult<Playlist> result) {
        ManagePlaylistsActivity.updateSubtitleFor(activity, result.getTotalCount());
        callback.onSuccess(result);
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}
