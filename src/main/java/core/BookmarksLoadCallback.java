package core;

import com.zentevio.activity.kidsmode.home.KidsModeHomeActivity;
import com.zentevio.content.ContentItem;

import java.util.List;

import common.LoadCallback;

/** Kids home's bookmarks arrived: the list shows them; a failed load shows the error state. */
public class BookmarksLoadCallback extends LoadCallback<List<ContentItem>> {

    private final KidsModeHomeActivity activity;

    public BookmarksLoadCallback(KidsModeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ContentItem> bookmarks) {
        KidsModeHomeActivity.callShowBookmarks(activity, bookmarks);
    }

    @Override
    public void onError(Exception error) {
        KidsModeHomeActivity.callShowState(activity, KidsModeHomeActivity.ContentState.ERROR);
    }
}
