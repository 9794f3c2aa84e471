/*
 * Turns a loaded page of Playlist2 into TagItem rows, capped at limit, and forwards them with the
 * service's total count to the wrapped callback. Only the load at offset 0 touches the screen's
 * header: the items go to it on success, or null on error, while later pages leave it alone.
 */
package o;

import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.playlistlounge.TagDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import common.LoadCallback;
import common.PageResult;

/**
 * A page of a tag's playlists: handed to the list as rows, and, for the first page, to the
 * screen's header, which shows the image of the page's last playlist.
 */
public class TagItemsCallback extends LoadCallback<PageResult<Playlist2>> {

    private final TagDetailsActivity activity;
    private final int offset;
    private final LoadCallback<PageResult<TagItem>> callback;
    private final int limit;

    public TagItemsCallback(TagDetailsActivity activity, int offset, LoadCallback<PageResult<TagItem>> callback, int limit) {
        this.activity = activity;
        this.offset = offset;
        this.callback = callback;
        this.limit = limit;
    }

    @Override
    public void onSuccess(PageResult<Playlist2> result) {
        List<TagItem> items = new ArrayList<>();
        for (Playlist2 playlist : result.getItems()) {
            // The cap is checked before each add, so at most limit items pass; a limit of 0 gives
            // an empty page, and a negative limit never matches, so it caps nothing.
            if (items.size() == limit) {
                break;
            }
            items.add(new TagItem(playlist instanceof Playlist ? (Playlist) playlist : new Playlist(playlist, null)));
        }
        if (offset == 0) {
            TagDetailsActivity.updateHeaderFor(activity, items);
        }
        callback.onSuccess(new PageResult<>(items, result.getTotalCount()));
    }

    @Override
    public void onError(Exception error) {
        if (offset == 0) {
            TagDetailsActivity.updateHeaderFor(activity, null);
        }
        callback.onError(error);
    }
}
