package core;

import android.content.Context;

import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

import common.ContentManager;
import common.LoadCallback;

/**
 * The member's bookmarks (what kids mode offers): loaded from the service, and kept as last loaded
 * so that a screen can ask at once whether there are any.
 */
public final class BookmarkStore {

    private static List<ContentItem> bookmarks = new ArrayList<>();

    private BookmarkStore() {
    }

    /** The bookmarks as last loaded (none before the first load). */
    public static List<ContentItem> getBookmarks() {
        return bookmarks;
    }

    public static void loadBookmarks(Context context, int count, final LoadCallback<List<ContentItem>> callback) {
        ContentManager.getInstance().loadBookmarks(context, count, new LoadCallback<List<ContentItem>>() {
            @Override
            public void onSuccess(List<ContentItem> loaded) {
                bookmarks = loaded == null ? new ArrayList<>() : loaded;
                callback.onSuccess(bookmarks);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }
}
