/*
 * Loads the content items that an editorial post presents. The post's labels serve as content ids,
 * one ContentManager load fetches them, and the result's items or the failure go to the caller's
 * Callback.
 */
package core;

import android.content.Context;

import com.zentevio.content.ContentItem;
import com.zentevio.content.EditorialPost;

import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/** Loads the content that an editorial post presents (its labels: the ids of its content). */
public final class EditorialPostLoader {

    public interface Callback {
        void showEditorialContent(List<ContentItem> content);

        void onContentError();
    }

    private EditorialPostLoader() {
    }

    public static void load(Context context, final Callback callback, EditorialPost post) {
        // The label list must not be null; its order is the order in which the ids are asked for.
        List<String> ids = post.getLabels();
        ContentManager.getInstance().load(context, ids.toArray(new String[0]), new LoadCallback<PageResult<ContentItem>>() {
            @Override
            public void onSuccess(PageResult<ContentItem> result) {
                // Only the page's items are passed on; the rest of the page result is not used.
                callback.showEditorialContent(result.getItems());
            }

            @Override
            public void onError(Exception error) {
                callback.onContentError();
            }
        });
    }
}
