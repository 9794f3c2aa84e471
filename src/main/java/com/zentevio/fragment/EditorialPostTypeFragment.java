/*
 * Lists editorial posts of the selected post types that are at most 100 days old, fetched from
 * ContentManager in pages of 20. A clicked post opens the detail activity. The list is built by
 * the inherited setupList once the activity is created.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.EditorialPost;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import common.ContentManager;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;
import common.ConnectivityChecker;
import com.zentevio.reporting.event.screen.Screen;

public class EditorialPostTypeFragment extends ContentListFragment<EditorialPost> {

    /**
     * Turned into an array on every fetch, so the filter uses whatever the list holds at request
     * time.
     */
    private ArrayList<EditorialPost.PostType> selectedTypes = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // The cutoff is recomputed from the current clock on each fetch: 100 days is 8,640,000,000
        // ms before now.
        Date oneHundredDaysAgo = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(100));
        // Unlike the other post lists, this one passes the page size explicitly and hands the
        // callback straight to ContentManager without a PageCallback.
        ContentManager.getInstance().getPosts(page, getPageSize(), selectedTypes.toArray(new EditorialPost.PostType[selectedTypes.size()]), null, oneHundredDaysAgo, callback);
    }
}
