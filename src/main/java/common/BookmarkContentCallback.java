package common;

import com.zentevio.activity.kidsmode.test.KidsBookmarkContentTestActivity;
import com.zentevio.content.ContentItem;

import java.util.List;

/** The member's bookmarks arrived for the kids bookmarks screen (a failed load leaves it as it was). */
public class BookmarkContentCallback extends LoadCallback<List<ContentItem>> {

    private final KidsBookmarkContentTestActivity activity;

    public BookmarkContentCallback(KidsBookmarkContentTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ContentItem> bookmarks) {
        KidsBookmarkContentTestActivity.deliverContent(activity, bookmarks);
    }
}
