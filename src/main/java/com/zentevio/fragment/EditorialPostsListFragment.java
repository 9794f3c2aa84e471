/*
 * Shows editorial posts as a one-column list, 20 per page, using ContentListFragment's list
 * handling, which starts through setupList once the activity exists. Pages come from
 * ContentManager.loadPage and each row is keyed by the post id. A tap is passed to the
 * PostSelectedListener set from outside, so the hosting screen decides what opening a post does.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.facebook.android.R;
import com.zentevio.content.EditorialPost;

import common.ConnectivityChecker;
import common.PageResult;
import common.ContentView;
import common.LoadCallback;
import common.ContentManager;
import com.zentevio.reporting.event.screen.Screen;

public class EditorialPostsListFragment extends ContentListFragment<EditorialPost> {

    /**
     * The four post types are shared as a public constant; postTypesWithVideo repeats them and
     * adds VIDEO_POST.
     */
    public static final EditorialPost.PostType[] postTypes = { EditorialPost.PostType.ALBUM_POST,
            EditorialPost.PostType.OBJECTS_POST, EditorialPost.PostType.PLAYLIST_POST,
            EditorialPost.PostType.RADIO_POST };
    public static final EditorialPost.PostType[] postTypesWithVideo = { EditorialPost.PostType.ALBUM_POST,
            EditorialPost.PostType.OBJECTS_POST, EditorialPost.PostType.PLAYLIST_POST,
            EditorialPost.PostType.RADIO_POST, EditorialPost.PostType.VIDEO_POST };

    private PostSelectedListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    public String getEmptyMessage() {
        // Offline, the message is an empty string rather than the "no posts" text.
        if (ConnectivityChecker.isOnline(this)) {
            return getActivity().getString(R.string.editorial_post_message_empty);
        } else {
            return "";
        }
    }

    public int getPageSize() {
        return 20;
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getSourceName() {
        return Screen.FEATURED_POSTS.screenName;
    }

    public void onContentClicked(EditorialPost item, int position) {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onPostSelected(item);
        }
    }

    public String getItemKey(EditorialPost item) {
        return item.getId();
    }

    @Override
    public ContentView getContentAction(EditorialPost item, int position) {
        // Rows here have no per-item action view: the post's plain row, tapped to open it.
        return ContentView.NONE;
    }

    public void fetchPage(int offset, int limit, final LoadCallback<PageResult<EditorialPost>> callback) {
        // Requests getPageSize() items, which is 20, starting at offset; the limit argument is not
        // passed on.
        ContentManager.getInstance().loadPage(offset, getPageSize(), callback);
    }

    public void setListener(PostSelectedListener listener) {
        this.listener = listener;
    }

    public interface PostSelectedListener {
        void onPostSelected(EditorialPost post);
    }
}
