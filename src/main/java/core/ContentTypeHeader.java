/*
 * Builds kids home's two content tabs and loads content for the chosen one. A click on a tab calls
 * select, which marks that tab and puts the home into its loading state. It then starts one
 * asynchronous load: bookmarks through BookmarkStore with BookmarksLoadCallback, or the newest
 * editorial post through ContentManager, whose outcome goes to the listener.
 */
package core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zentevio.R;
import com.zentevio.activity.kidsmode.home.KidsModeHomeActivity;
import com.zentevio.content.EditorialPost;

import java.util.ArrayList;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/**
 * Kids home's content tabs above its list: the member's bookmarks, or the newest editorial post's
 * content. Selecting a tab loads its content: the bookmarks go to the home's list, the post to the
 * listener (which loads what it presents).
 */
public class ContentTypeHeader {

    public enum ContentType {
        BOOKMARK_CONTENT, EDITORIAL_CONTENT
    }

    public interface Listener {
        void retryLoad();

        void onPostSelected(EditorialPost post, boolean maximize);

        void onContentError();
    }

    private final KidsModeHomeActivity activity;
    private final Listener listener;
    private final View view;
    private final View bookmarksTab;
    private final View editorialTab;
    /**
     * Null until the first select; the constructor selects no tab, so getSelected returns null
     * until a tab is clicked or select is called.
     */
    private ContentType selected;

    public ContentTypeHeader(KidsModeHomeActivity activity, ListView listView, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // The list view is passed only as the parent for layout parameters and the view is not
        // attached, so the caller must add it to the screen.
        view = LayoutInflater.from(activity).inflate(R.layout.kids_content_type_header, listView, false);
        bookmarksTab = view.findViewById(R.id.kids_tab_bookmarks);
        editorialTab = view.findViewById(R.id.kids_tab_editorial);
        bookmarksTab.setOnClickListener(tab -> select(ContentType.BOOKMARK_CONTENT));
        editorialTab.setOnClickListener(tab -> select(ContentType.EDITORIAL_CONTENT));
    }

    public View getView() {
        return view;
    }

    public ContentType getSelected() {
        return selected;
    }

    public void select(ContentType type) {
        // Both tabs' selected states change before the load starts, so the choice shows at once
        // even if the load later fails.
        selected = type;
        bookmarksTab.setSelected(type == ContentType.BOOKMARK_CONTENT);
        editorialTab.setSelected(type == ContentType.EDITORIAL_CONTENT);
        KidsModeHomeActivity.callShowState(activity, KidsModeHomeActivity.ContentState.LOADING);
        if (type == ContentType.BOOKMARK_CONTENT) {
            // Asks for up to 500 bookmarks; BookmarkStore also keeps the loaded list, so a screen
            // can later check it without loading.
            BookmarkStore.loadBookmarks(activity, 500, new BookmarksLoadCallback(activity));
            return;
        }
        // A count of 1 asks for a single post, since only the newest post is shown.
        ContentManager.getInstance().load(1, null, null, null, new LoadCallback<PageResult<EditorialPost>>() {
            @Override
            public void onSuccess(PageResult<EditorialPost> posts) {
                // With no post, the editorial list is shown empty rather than as an error;
                // otherwise the first post goes to the listener with maximize true, and the
                // listener loads what that post presents.
                if (posts.getItems().isEmpty()) {
                    activity.showEditorialContent(new ArrayList<>());
                } else {
                    listener.onPostSelected(posts.getItems().get(0), true);
                }
            }

            @Override
            public void onError(Exception error) {
                // A failed post load goes to the listener, whereas a failed bookmarks load shows
                // the home's error state through BookmarksLoadCallback.
                listener.onContentError();
            }
        });
    }
}
