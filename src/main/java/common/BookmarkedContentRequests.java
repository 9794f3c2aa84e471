package common;

import android.content.Context;

import com.zentevio.content.ContentItem;

import java.util.List;

/** The member's bookmarked content (what car and kids mode offer), up to count items. */
public final class BookmarkedContentRequests {

    private BookmarkedContentRequests() {
    }

    public static void fetch(Context context, int count, LoadCallback<List<ContentItem>> callback) {
        ContentManager.getInstance().loadBookmarks(context, count, callback);
    }
}
