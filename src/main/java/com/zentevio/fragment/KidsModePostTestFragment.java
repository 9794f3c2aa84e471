/*
 * Shows featured editorial posts in a single-column paged list that ContentManager fills 20 at a
 * time. Tapping a post opens its detail screen and then, after three seconds, runs a
 * PostOpenedRunnable for that post. When ConnectivityChecker does not report this fragment ready,
 * the empty-state text is blank.
 */
package com.zentevio.fragment;

import android.os.Bundle;
import android.os.Handler;

import com.zentevio.R;
import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.EditorialPost;

import com.zentevio.reporting.event.screen.Screen;
import common.PageResult;
import common.ConnectivityChecker;
import o.PostOpenedRunnable;
import common.ContentView;
import common.LoadCallback;
import common.ContentManager;

public class KidsModePostTestFragment extends ContentListFragment<EditorialPost> {

  private String filter = "";

  public void setFilter(String filter) {
      this.filter = filter;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // setupList runs only after super.onActivityCreated, so the base list is set up once the
    // activity exists.
    setupList();
  }

  @Override
  public String getEmptyMessage() {
    // An empty string means no empty-state text is shown while the readiness check fails.
    if (!ConnectivityChecker.isReady(this)) return "";
    return getActivity().getString(R.string.no_features_available);
  }

  @Override
  public int getPageSize() {
    return 20;
  }

  @Override
  public int getSpanCount() {
    return 1;
  }

  @Override
  public String getSourceName() {
    return Screen.FEATURED_POSTS.screenName;
  }

  @Override
  public void onItemClick(EditorialPost post, int position) {
    startActivity(EditorialPostDetailActivity.createIntent(getActivity(), post));
    PostOpenedRunnable runnable = new PostOpenedRunnable(this, post);
    // The delay is in milliseconds, so 3000 means three seconds; the Handler posts to the Looper
    // of the thread that handles the click.
    new Handler().postDelayed(runnable, 3000);
  }

  @Override
  public String getItemTitle(EditorialPost post) {
    return post.getDisplayName();
  }

  @Override
  public ContentView createRow(EditorialPost post, int position) {
    return ContentView.EMPTY;
  }

  @Override
  public void fetchPage(int pageNumber, int pageSize, LoadCallback<PageResult<EditorialPost>> localLoadCallBack) {
      // The page size sent is always getPageSize(), 20, not the pageSize argument.
      ContentManager.getInstance().fetchFeaturedPosts(localLoadCallBack, pageNumber, getPageSize());
  }
}
