package com.zentevio.playlist.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.edittracklist.EditTracklistActivity;
import com.zentevio.playlist.AddTracksToPlaylistActivity;
import com.zentevio.playlist.view.FollowPlaylistButton;
import com.zentevio.playlist.view.PlaylistVisibilitySwitch;
import com.zentevio.playlistlounge.TagDetailsActivity;
import com.zentevio.view.TagLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.Analytics;
import common.ArtistNameFormatter;
import common.ClickableListItem;
import o.ConfirmClickListener;
import common.ConnectivityChecker;
import common.ContentManager;
import common.DataManager;
import common.EventParams;
import o.FollowCallback;
import o.InvalidActionCallback;
import com.zentevio.playlist.PlaylistActions;
import com.zentevio.content.Playlist;
import o.PlaylistLoadCallback;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Tag;
import o.TagsLoadCallback;
import common.TrackingEvent;
import o.UnfollowCallback;
import o.VisibilityCallback;

/**
 * Playlist screen with tags, a follow button and a visibility switch. Tags are fetched only in
 * portrait and kept in tags, so later calls reuse them.
 */
public class PlaylistPremierFragment
  extends PlaylistFragment
  implements TagLayout.OnTagClickListener, PlaylistVisibilitySwitch.InvalidActionListener
{
  private List<Tag> tags;
  @Bind({2131690185})
  TextView editBtn;
  @Bind({2131690069})
  public PlaylistVisibilitySwitch visibilitySwitch;
  @Bind({2131690065})
  public FollowPlaylistButton followButton;
  @Bind({2131690187})
  public TagLayout playlistTagsLayout;
  
  // Accessors used by the callback classes.
  public static List storeTags(PlaylistPremierFragment fragment, List list)
  {
    fragment.tags = list;
    return list;
  }
  
  public static void showFollowButtonOf(PlaylistPremierFragment fragment)
  {
    fragment.showFollowButton();
  }
  
  public static void setVisibilitySwitchOf(PlaylistPremierFragment fragment, boolean visible)
  {
    fragment.setVisibilitySwitch(visible);
  }
  
  public static void toggleFollowStateOf(PlaylistPremierFragment fragment)
  {
    fragment.toggleFollowState();
  }
  
  public static void showHeaderViewsOf(PlaylistPremierFragment fragment, List list)
  {
    fragment.showHeaderViews(list);
  }
  
  public static void changeVisibilityOf(PlaylistPremierFragment fragment, boolean visible)
  {
    fragment.changeVisibility(visible);
  }
  
  private void showFollowButton()
  {
    followButton.setVisibility(View.VISIBLE);
    Playlist localPlaylistDetails = playlist;
    boolean bool = localPlaylistDetails.isFollowed();
    followButton.setFollowState(bool);
  }
  
  private void toggleFollowState()
  {
    FollowPlaylistButton localFollowPlaylistButton = followButton;
    Playlist localPlaylistDetails = playlist;
    boolean bool = localPlaylistDetails.isFollowed();
    localFollowPlaylistButton.toggleFollow(bool);
    Playlist localPlaylistDetails1 = playlist;
    bool = localPlaylistDetails1.isFollowed();
    if (bool) {
      localPlaylistDetails1.incrementFollowers();
    } else {
      localPlaylistDetails1.decrementFollowers();
    }
    Activity localActivity = getActivity();
    // The count is written only while the activity is alive, because this runs from callbacks that
    // may finish after the screen has closed.
    if ((localActivity != null) && (!localActivity.isFinishing()))
    {
      Playlist localPlaylistDetails2 = playlist;
      int i1 = localPlaylistDetails2.getFollowerCount();
      followerCountTv.setCount(i1);
    }
  }
  
  @Override
  protected void populateList()
  {
    // Tags live in the portrait-only header, so landscape skips them.
    boolean bool = getContextId();
    if (!bool) {
      return;
    }
    List<Tag> localList = tags;
    // Cached tags survive rotation through the retained instance, which avoids a second fetch.
    if (localList != null)
    {
      showHeaderViews(localList);
      return;
    }
    loadTags();
  }
  
  private void loadTags()
  {
    // Offline, no tags are fetched and the tag row stays as it is.
    boolean bool = AppConfig.isOfflineMode();
    if (bool) {
      return;
    }
    ContentManager localContentManager = ContentManager.getInstance();
    String str = playlist.getId();
    TagsLoadCallback localTagsLoadCallback = new TagsLoadCallback(this);
    localContentManager.fetchTags(str, localTagsLoadCallback);
  }
  
  private void showHeaderViews(List<Tag> paramList)
  {
    Activity localActivity = getActivity();
    // The activity may be gone by the time tags arrive. The tag layout is optional and is absent
    // without the header.
    if ((localActivity != null) && (!localActivity.isFinishing()))
    {
      TagLayout localTagLayout = playlistTagsLayout;
      if (localTagLayout == null) {
        return;
      }
    }
    else
    {
      return;
    }
    playlistTagsLayout.setVisibility(View.VISIBLE);
    playlistTagsLayout.setOnTagClickListener(this);
    playlistTagsLayout.setTagLayoutResId(2130903359);
    playlistTagsLayout.setTags(paramList);
    playlistTagsLayout.setupViews();
  }
  
  @Override
  public void onTagClick(Tag paramTag)
  {
    Activity localActivity = getActivity();
    if (localActivity != null)
    {
      Screen localScreenName = Screen.FEATURED_PLAYLIST_DETAIL;
      String str1 = PlaylistTab.TAG.playlistTab;
      TrackingEvent localTrackingEvent = new TrackingEvent(localScreenName, str1);
      String str2 = paramTag.getName();
      java.util.Map<String, String> localEventParams = EventParams.of(str2);
      localTrackingEvent.addParams(localEventParams);
      Analytics.track(localTrackingEvent);
      Intent localIntent = TagDetailsActivity.createTagIntent(localActivity, paramTag);
      startActivity(localIntent);
    }
  }
  
  @OnClick({2131689696})
  public void sharePlaylist()
  {
    Activity localActivity = getActivity();
    Playlist localPlaylistDetails = playlist;
    Intent localIntent = AddTracksToPlaylistActivity.createIntent(localActivity, localPlaylistDetails);
    // The FAB opens the add-tracks screen for this playlist.
    localActivity.startActivity(localIntent);
  }
  
  @OnClick({2131690185})
  public void openEditPlaylist()
  {
    Activity localActivity = getActivity();
    if (localActivity != null)
    {
      Playlist localPlaylistDetails = playlist;
      Intent localIntent = EditTracklistActivity.createIntent(localActivity, localPlaylistDetails);
      // Request code 1. The result goes back to the activity, not to this fragment.
      localActivity.startActivityForResult(localIntent, 1);
    }
  }
  
  @OnClick({2131690065})
  public void onFollowButtonClick()
  {
    Playlist localPlaylistDetails = playlist;
    boolean bool = localPlaylistDetails.isFollowed();
    // The click follows or unfollows based on the stored playlist state, not on the button.
    if (bool)
    {
      unfollow();
      return;
    }
    follow();
  }
  
  void follow()
  {
    Screen localScreenName = createTrackingContext();
    String str1 = FollowAction.FOLLOW.label;
    TrackingEvent localTrackingEvent = new TrackingEvent(localScreenName, str1);
    Analytics.track(localTrackingEvent);
    DataManager localDataManager = DataManager.getInstance();
    Activity localActivity = getActivity();
    String str2 = playlist.getId();
    // Follow also sends the owner id; unfollow needs only the playlist id.
    String str3 = updateEmptyState().getOwnerId();
    FollowCallback localFollowCallback = new FollowCallback(this);
    localDataManager.follow(localActivity, str2, str3, localFollowCallback);
  }
  
  void unfollow()
  {
    Screen localScreenName = createTrackingContext();
    String str1 = FollowAction.UNFOLLOW.label;
    TrackingEvent localTrackingEvent = new TrackingEvent(localScreenName, str1);
    Analytics.track(localTrackingEvent);
    DataManager localDataManager = DataManager.getInstance();
    String str2 = playlist.getId();
    UnfollowCallback localUnfollowCallback = new UnfollowCallback(this);
    localDataManager.unfollow(str2, localUnfollowCallback);
  }
  
  @OnCheckedChanged({2131690069})
  public void onVisibilitySwitchUpdate(boolean paramBoolean)
  {
    Playlist localPlaylistDetails = playlist;
    boolean bool = localPlaylistDetails.getVisibility().isVisible;
    // Changes that match the stored state are ignored, so setting the switch to that state sends
    // no request.
    if (paramBoolean == bool) {
      return;
    }
    changeVisibility(paramBoolean);
  }
  
  @Override
  public void onInvalidAction()
  {
    PlaylistActions.showDialog(getActivity(), 2131231443, new InvalidActionCallback(this));
  }
  
  @Override
  public void showConfirmDialog()
  {
    new AlertDialog.Builder(getActivity()).setTitle(2131232004).setMessage(2131231442).setNegativeButton(2131230933, null).setPositiveButton(2131231002, new ConfirmClickListener(this)).show();
  }
  
  private void changeVisibility(boolean paramBoolean)
  {
    DataManager localDataManager = DataManager.getInstance();
    String str1 = playlist.getId();
    PlaylistVisibility localPlaylistVisibility = PlaylistVisibility.fromBoolean(paramBoolean);
    VisibilityCallback localVisibilityCallback = new VisibilityCallback(this, paramBoolean);
    localDataManager.setVisibility(DependenciesManager.get().getApplicationContext(), str1, localPlaylistVisibility, localVisibilityCallback);
  }
  
  @Override
  public void notifyAdapterChanged()
  {
    // Offline, neither the base header nor anything below is updated.
    boolean bool1 = ConnectivityChecker.isConnected(this);
    if (!bool1) {
      return;
    }
    super.notifyAdapterChanged();
    bool1 = ownPlaylist;
    if (!bool1) {
      // Other users' playlists are fetched again each time, to get current details.
      loadPlaylistDetails();
    }
    bool1 = AppConfig.isEditAllowed();
    if ((bool1) && (ownPlaylist))
    {
      TextView localTextView = editBtn;
      localTextView.setVisibility(View.VISIBLE);
    }
    // Only own playlists outside downloads mode show the visibility controls.
    if ((!ownPlaylist) || (downloadsMode)) {
      visibilityContainer.setVisibility(View.GONE);
    }
    if ((ownPlaylist) && (ArtistNameFormatter.shouldForcePrivate(getActivity()))) {
      // Forced private overrides the stored visibility before the switch reads it below.
      playlist.setVisibility(PlaylistVisibility.PRIVATE);
    }
    PlaylistVisibilitySwitch localPlaylistVisibilitySwitch = visibilitySwitch;
    localPlaylistVisibilitySwitch.setInvalidActionListener(this);
    Playlist localPlaylistDetails = playlist;
    boolean bool2 = localPlaylistDetails.getVisibility().isVisible;
    setVisibilitySwitch(bool2);
  }
  
  private void setVisibilitySwitch(boolean paramBoolean)
  {
    visibilitySwitch.setVisibilityState(paramBoolean);
  }
  
  private void loadPlaylistDetails()
  {
    DataManager localDataManager = DataManager.getInstance();
    String str = playlist.getId();
    PlaylistLoadCallback localPlaylistLoadCallback = new PlaylistLoadCallback(this);
    localDataManager.fetchPlaylistDetails(str, localPlaylistLoadCallback);
  }
  
  @Override
  public List<ClickableListItem> getSortOptions()
  {
    boolean bool = ConnectivityChecker.isConnected(this);
    if (!bool) {
      return Collections.emptyList();
    }
    List<ClickableListItem> localList = new LinkedList<>();
    // Rebuilds headerController each time, so the header item reflects the current playlist.
    resetAdapter();
    localList.add(headerController.getHeaderItem());
    return localList;
  }
  
  @Override
  public void onEmptyList()
  {
    // Relies on headerController having been built by resetAdapter.
    headerController.onEmpty();
  }
  
  @Override
  public void onContentLoaded()
  {
    headerController.refresh();
  }
  
  public static enum FollowAction
  {
    FOLLOW("follow"),
    UNFOLLOW("unfollow");
    
    public final String label;
    
    private FollowAction(String paramString)
    {
      label = paramString;
    }
  }
}
