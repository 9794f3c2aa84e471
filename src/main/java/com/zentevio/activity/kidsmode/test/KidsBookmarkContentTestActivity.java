/*
 * Requests bookmarks from the shared content manager as the screen is created and shows them in
 * the inherited list. Results come back through the static deliverContent, which passes the
 * untyped list on as content items.
 */
package com.zentevio.activity.kidsmode.test;

import android.os.Bundle;

import java.util.List;

import common.BookmarkContentCallback;
import common.ContentManager;
import com.zentevio.content.ContentItem;

public class KidsBookmarkContentTestActivity extends KidsListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContent();
    }

    private void loadContent() {
        ContentManager.getInstance().loadBookmarks(this, 500, new BookmarkContentCallback(this));
    }

    public static void deliverContent(KidsBookmarkContentTestActivity activity, List bookmarks) {
        activity.showBookmarks(bookmarks);
    }

    private void showBookmarks(List<ContentItem> kidsItems) {
        // A null or empty list leaves whatever the list or message area already shows untouched.
        if (kidsItems == null) {
            return;
        }

        if (!kidsItems.isEmpty()) {
            showItems(kidsItems);
        }
    }
}
