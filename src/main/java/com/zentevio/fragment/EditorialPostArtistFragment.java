/*
 * Lists the editorial posts for one artist id, fetched from ContentManager in pages of 20, and
 * opens the post detail activity when a post is clicked. The list is built by the inherited
 * setupList once the activity is created.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.EditorialPost;

import common.PageCallback;
import common.ConnectivityChecker;
import common.ContentManager;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;

public class EditorialPostArtistFragment extends ContentListFragment<EditorialPost> {

    /**
     * Read at each fetchPage call, so it must be set before the first page is requested.
     */
    private String artistId = "";

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so that the view exists and the downloads mode has been restored.
        setupList();
    }

    @Override
    public String getEmptyMessage() {
        if (!ConnectivityChecker.isAttached(this)) {
            return "";
        }
        return getActivity().getString(R.string.common_no_featured_posts);
    }

    @Override
    public int getPageSize() {
        // 20 is above the base class's threshold of 15, so the list gets 12 columns.
        return 20;
    }

    public int getFirstPageIndex() {
        return 1;
    }

    @Override
    public String getSourceName() {
        return Screen.FEATURED_POSTS.screenName;
    }

    @Override
    public void onContentClicked(EditorialPost post, int position) {
        startActivity(EditorialPostDetailActivity.createIntent(getActivity(), post));
    }

    @Override
    public String getItemKey(EditorialPost post) {
        return post.getTitle();
    }

    @Override
    public ContentView getContentAction(EditorialPost result, int position) {
        return ContentView.DEFAULT;
    }

    @Override
    public void fetchPage(int page, int pageIndex, LoadCallback<PageResult<EditorialPost>> callback) {
        // Wraps the callback with the current adapter before handing it to ContentManager together
        // with the artist id.
        PageCallback<EditorialPost> pageCallback = new PageCallback<>(getAdapter(), callback);
        ContentManager.getInstance().fetchEditorialPosts(artistId, page, pageIndex, pageCallback);
    }
}
