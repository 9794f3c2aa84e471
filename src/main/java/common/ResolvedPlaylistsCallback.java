package common;

import com.zentevio.content.Playlist;
import com.zentevio.profile.details.BaseProfileActivity;

/** The playlists of a page, fetched in full by id: handed on with the original page's total. */
public class ResolvedPlaylistsCallback extends LoadCallback<PageResult<Playlist>> {

    private final PageResult<Playlist> result;
    private final LoadCallback<PageResult<Playlist>> callback;

    public ResolvedPlaylistsCallback(BaseProfileActivity activity, PageResult<Playlist> result,
                                     LoadCallback<PageResult<Playlist>> callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PageResult<Playlist> resolved) {
        callback.onLoaded(new PageResult<>(resolved.getItems(), result.getTotalCount()));
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
