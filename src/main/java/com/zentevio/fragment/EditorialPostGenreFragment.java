/*
 * Lists the editorial posts of one genre, fetched from ContentManager in pages of 20, and opens
 * the post detail activity when a post is clicked while attached. The genre id is kept in the
 * saved instance state so that a recreated fragment fetches the same genre.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.EditorialPost;

import java.util.HashSet;

import common.ConnectivityChecker;
import common.ContentManager;
import common.ContentView;
import common.PageCallback;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;

public class EditorialPostGenreFragment extends ContentListFragment<EditorialPost> {

    private String genreId = "";

    /**
     * Bundle key under which the genre id is saved and restored.
     */
    private static final String KEY_GENRE_ID = "genre_id";

    public void setGenreId(String pGenreId) {
        genreId = pGenreId;
    }

    /** The posts of the genre (GenrePostsScreen's list). */
    public static EditorialPostGenreFragment newInstance(String genreId) {
        EditorialPostGenreFragment fragment = new EditorialPostGenreFragment();
        fragment.setGenreId(genreId);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The id is restored before super and setupList run, so the first fetch already uses the
        // restored genre. When the key is missing the current value is kept as the default.
        if (savedInstanceState != null) {
            genreId = savedInstanceState.getString(KEY_GENRE_ID, genreId);
        }
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_GENRE_ID, genreId);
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
        // Clicks arriving while detached are dropped, because there is no activity to start from.
        if (!ConnectivityChecker.isAttached(this)) {
            return;
        }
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
        new HashSet<>();
        // Wraps the callback with the current adapter, then fetches by genre id with the page
        // arguments unchanged.
        PageCallback<EditorialPost> pageCallback = new PageCallback<>(getAdapter(), callback);
        ContentManager.getInstance().fetchEditorialPosts(this.genreId, page, pageIndex, pageCallback);
    }
}
