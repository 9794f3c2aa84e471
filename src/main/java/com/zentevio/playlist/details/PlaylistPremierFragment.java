/*
 * Adds the premier playlist header: tags shown in portrait, a follow button, an edit button for
 * own playlists when editing is allowed, a visibility switch, and a fab that opens
 * AddTracksToPlaylistActivity. Follow, unfollow, visibility changes, tag loads and detail loads go
 * through DataManager or ContentManager with callback objects built with this fragment.
 * notifyAdapterChanged extends the base version: it fetches details for other people's playlists,
 * shows or hides the edit button and visibility container, and sets the switch state. populateList
 * reuses tags once storeTags has set them and otherwise fetches them.
 */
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

public class PlaylistPremierFragment
  extends PlaylistFragment
  implements TagLayout.OnTagClickListener, PlaylistVisibilitySwitch.InvalidActionListener
{
  /**
   * Null until storeTags sets it; after that, populateList shows these tags without fetching
   * again.
   */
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
    followButton.setFollowState(playlist.isFollowed());
  }
  
  private void toggleFollowState()
  {
    // The button toggles from the playlist's followed state; the count then goes up if the
    // playlist reports followed and down otherwise, and the text view is updated only while the
    // activity is alive and not finishing.
    followButton.toggleFollow(playlist.isFollowed());
    Playlist counted = playlist;
    if (counted.isFollowed()) {
      counted.incrementFollowers();
    } else {
      counted.decrementFollowers();
    }
    Activity activity = getActivity();
    if ((activity != null) && (!activity.isFinishing()))
    {
      followerCountTv.setCount(playlist.getFollowerCount());
    }
  }
  
  @Override
  protected void populateList()
  {
    // Tags are shown only in portrait, where onCreateView adds the header.
    if (!isPortrait()) {
      return;
    }
    List<Tag> loadedTags = tags;
    if (loadedTags != null)
    {
      showHeaderViews(loadedTags);
      return;
    }
    loadTags();
  }
  
  private void loadTags()
  {
    // Offline, no tag request is made.
    if (AppConfig.isOfflineMode()) {
      return;
    }
    ContentManager contentManager = ContentManager.getInstance();
    contentManager.fetchTags(playlist.getId(), new TagsLoadCallback(this));
  }
  
  private void showHeaderViews(List<Tag> tagList)
  {
    Activity activity = getActivity();
    // Returns without touching any view when the activity is gone or finishing, or when the
    // optional tag layout was not bound.
    if ((activity != null) && (!activity.isFinishing()))
    {
      if (playlistTagsLayout == null) {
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
    playlistTagsLayout.setTags(tagList);
    playlistTagsLayout.setupViews();
  }
  
  @Override
  public void onTagClick(Tag tag)
  {
    Activity activity = getActivity();
    if (activity != null)
    {
      TrackingEvent event = new TrackingEvent(Screen.FEATURED_PLAYLIST_DETAIL, PlaylistTab.TAG.playlistTab);
      event.addParams(EventParams.of(tag.getName()));
      Analytics.track(event);
      Intent intent = TagDetailsActivity.createTagIntent(activity, tag);
      startActivity(intent);
    }
  }
  
  @OnClick({2131689696})
  public void sharePlaylist()
  {
    Activity activity = getActivity();
    Intent intent = AddTracksToPlaylistActivity.createIntent(activity, playlist);
    activity.startActivity(intent);
  }
  
  @OnClick({2131690185})
  public void openEditPlaylist()
  {
    Activity activity = getActivity();
    if (activity != null)
    {
      Intent intent = EditTracklistActivity.createIntent(activity, playlist);
      activity.startActivityForResult(intent, 1);
    }
  }
  
  @OnClick({2131690065})
  public void onFollowButtonClick()
  {
    // Chooses by the playlist's current followed state: a followed playlist is unfollowed, any
    // other is followed.
    if (playlist.isFollowed())
    {
      unfollow();
      return;
    }
    follow();
  }
  
  void follow()
  {
    Screen screen = createTrackingContext();
    // The event is logged before the request is sent, so it is recorded whatever the request's
    // outcome.
    TrackingEvent event = new TrackingEvent(screen, FollowAction.FOLLOW.label);
    Analytics.track(event);
    DataManager dataManager = DataManager.getInstance();
    Activity activity = getActivity();
    String playlistId = playlist.getId();
    String ownerId = currentPlaylist().getOwnerId();
    dataManager.follow(activity, playlistId, ownerId, new FollowCallback(this));
  }
  
  void unfollow()
  {
    Screen screen = createTrackingContext();
    TrackingEvent event = new TrackingEvent(screen, FollowAction.UNFOLLOW.label);
    Analytics.track(event);
    DataManager dataManager = DataManager.getInstance();
    dataManager.unfollow(playlist.getId(), new UnfollowCallback(this));
  }
  
  @OnCheckedChanged({2131690069})
  public void onVisibilitySwitchUpdate(boolean visible)
  {
    // Only a value that differs from the playlist's current visibility is passed on to
    // changeVisibility.
    if (visible == playlist.getVisibility().isVisible) {
      return;
    }
    changeVisibility(visible);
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
  
  private void changeVisibility(boolean visible)
  {
    DataManager dataManager = DataManager.getInstance();
    String playlistId = playlist.getId();
    PlaylistVisibility visibility = PlaylistVisibility.fromBoolean(visible);
    // Uses the application context from DependenciesManager rather than the activity;
    // VisibilityCallback receives the requested value.
    dataManager.setVisibility(DependenciesManager.get().getApplicationContext(), playlistId, visibility, new VisibilityCallback(this, visible));
  }
  
  @Override
  public void notifyAdapterChanged()
  {
    // Offline, neither the base header update nor anything below runs.
    if (!ConnectivityChecker.isConnected(this)) {
      return;
    }
    super.notifyAdapterChanged();
    if (!ownPlaylist) {
      // Other people's playlists fetch fresh details on every call.
      loadPlaylistDetails();
    }
    if ((AppConfig.isEditAllowed()) && (ownPlaylist))
    {
      editBtn.setVisibility(View.VISIBLE);
    }
    // Visibility controls are hidden for other people's playlists and in downloads mode.
    if ((!ownPlaylist) || (downloadsMode)) {
      visibilityContainer.setVisibility(View.GONE);
    }
    // When shouldForcePrivate is true for an own playlist, the playlist is set private before the
    // switch reads its visibility, so the switch shows private.
    if ((ownPlaylist) && (ArtistNameFormatter.shouldForcePrivate(getActivity()))) {
      playlist.setVisibility(PlaylistVisibility.PRIVATE);
    }
    visibilitySwitch.setInvalidActionListener(this);
    setVisibilitySwitch(playlist.getVisibility().isVisible);
  }
  
  private void setVisibilitySwitch(boolean visible)
  {
    visibilitySwitch.setVisibilityState(visible);
  }
  
  private void loadPlaylistDetails()
  {
    DataManager dataManager = DataManager.getInstance();
    dataManager.fetchPlaylistDetails(playlist.getId(), new PlaylistLoadCallback(this));
  }
  
  @Override
  public List<ClickableListItem> getSortOptions()
  {
    if (!ConnectivityChecker.isConnected(this)) {
      return Collections.emptyList();
    }
    List<ClickableListItem> items = new LinkedList<>();
    // resetAdapter rebuilds headerController first, so the returned list holds a single item from
    // a fresh header.
    resetAdapter();
    items.add(headerController.getHeaderItem());
    return items;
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
  
  /**
   * Labels used as tracking event names in follow and unfollow.
   */
  public static enum FollowAction
  {
    FOLLOW("follow"),
    UNFOLLOW("unfollow");
    
    public final String label;
    
    private FollowAction(String value)
    {
      label = value;
    }
  }
}
