/*
 * Lists editorial posts related to one post, twenty per page, in a single column. setPost supplies
 * the id that fetchPage passes to ContentManager. Id and name are saved and restored across
 * recreation under fixed bundle keys. Clicks are tracked and then forwarded to an optional
 * PostSelectionListener.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.activity.EditorialPostDetailActivity;
import com.zentevio.content.EditorialPost;

import common.Analytics;
import common.ConnectivityChecker;
import common.ContentManager;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.R;
import com.zentevio.reporting.event.screen.Screen;

public class RelatedEditorialPostsListFragment
  extends ContentListFragment<EditorialPost> {
  
  
  private String postId;
  private String postName;
  private PostSelectionListener listener;
  
  
  public static interface PostSelectionListener {
    public void onPostSelected(EditorialPost post);
  }
  
  
  public void setListener(PostSelectionListener listener) {
    this.listener = listener;
  }
  
  
  /**
   * Must be called before the list loads, because fetchPage reads postId.
   */
  public void setPost(String id, String name) {
    this.postId = id;
    this.postName = name;
  }
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restored only on recreation; a fresh fragment keeps the values given to setPost.
    if (savedInstanceState != null) {
      postId = savedInstanceState.getString(
          "com.prirara.fragment.RelatedEditorialPostsListFragment.POST_ID");
      postName = savedInstanceState.getString(
          "com.prirara.fragment.RelatedEditorialPostsListFragment.POST_NAME");
    }
  }
  

  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupList();
  }
  
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(
        "com.prirara.fragment.RelatedEditorialPostsListFragment.POST_ID",
        postId);
    outState.putString(
        "com.prirara.fragment.RelatedEditorialPostsListFragment.POST_NAME",
        postName);
  }
  
  
  @Override
  public String getEmptyMessage() {
    // Offline, an empty text replaces the no-posts message.
    if (!ConnectivityChecker.isConnected(this)) {
      return "";
    } else {
      return getActivity().getString(R.string.editorial_post_empty);
    }
  }

  
  @Override
  public int getPageSize() {
    return 20;
  }


  @Override
  public int getColumnCount() {
    return 1;
  }


  @Override
  public String getSourceName() {
    return Screen.FEATURED_POST_DETAIL.screenName;
  }


  @Override
  public String getItemName(EditorialPost item) {
    return item.getName();
  }


  @Override
  public void onContentClicked(EditorialPost item, int position) {
    Analytics.trackEvent(EditorialPostDetailActivity
        .DetailSection.RELATED_POSTS_DETAIL.trackingEvent);
    // With no listener set, the click is still tracked but nothing opens.
    if (listener != null) {
      listener.onPostSelected(item);
    }
  }


  @Override
  public ContentView getContentAction(EditorialPost item, int position) {
    return ContentView.NONE;
  }
  

  @Override
  public void fetchPage(
      int offset, int limit, LoadCallback<PageResult<EditorialPost>> callback) {
    // offset and limit are passed through unchanged; limit follows getPageSize.
    ContentManager.getInstance().fetchEditorialPosts(
        postId, offset, limit, callback);
  }
}
