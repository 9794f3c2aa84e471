package common;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;

import java.util.ArrayList;

/**
 * A catalog search for tracks by name, a page of count hits from start.
 */
public class TrackSearch {

    /** type: the kind searched for; 2, tracks, is the one kind this search serves. */
    public void search(String query, int type, int start, int count, LoadCallback<PageResult<ContentItem>> callback) {
        ContentManager.getInstance().searchTracks(null, query, start / count, count, new LoadCallback<PageResult<Track>>() {
            @Override
            public void onSuccess(PageResult<Track> page) {
                callback.onSuccess(new PageResult<ContentItem>(new ArrayList<ContentItem>(page.getItems())));
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }
}
