package com.zentevio.playlist.details;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.fragment.ContentListFragment;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.playlist.view.FollowerCountTextView;
import com.zentevio.profile.list.PlaylistFollowerListActivity;

import java.util.Collections;

import common.AppConfig;
import com.zentevio.content.ContentItem;
import common.ContentView;
import common.ConnectivityChecker;
import o.EmptyListener;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.HeaderController;
import common.LoadCallback;
import common.MediaLibrary;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.playlist.PlaylistEvents;
import o.PlaylistEventListener;
import com.zentevio.content.Playlist;
import o.PlaylistSelectionProvider;
import o.PlaylistSyncHelper;
import com.zentevio.playlist.PlaylistActions;
import com.zentevio.reporting.event.screen.Screen;
import common.SearchState;
import common.SelectionProvider;
import common.BroadcastRegistrar;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Track;
import common.TrackItemView;
import common.PageResult;
import common.Analytics;
import common.TrackingEvent;

/**
 * Track list screen for one playlist; subclasses fill the header in populateList. ownPlaylist and
 * downloadsMode decide which controls show, whether change events arrive and whether the list
 * syncs.
 */
public abstract class PlaylistFragment
  extends ContentListFragment
{
  private BroadcastReceiver receiver;
  /**
   * Set through configure. It must keep the same value from onActivityCreated to onDestroy, since
   * registering and unregistering are both keyed on it.
   */
  public boolean ownPlaylist = false;
  @Bind({2131689696})
  FloatingActionButton fab;
  @Bind({2131690186})
  TextView durationTv;
  @Bind({2131689987})
  TextView profileNameTv;
  @Bind({2131689654})
  ProfileImageView profileImg;
  @Bind({2131690072})
  View profileContainer;
  @Bind({2131690071})
  FollowerCountTextView followerCountTv;
  @Bind({2131690188})
  View visibilityContainer;
  @Bind({2131690063})
  TextView titleTv;
  @Bind({2131689587})
  RhapsodyImageView playlistImageView;
  public Playlist playlist;
  protected PlayerController playbackController;
  protected SelectionProvider playlistHandler;
  protected HeaderController headerController;
  private boolean autoPlayStarted = false;
  /**
   * Starts as EMPTY, and configure ignores null, so callers can invoke it without a check.
   */
  private Listener listener = Listener.EMPTY;
  private PlaylistEvents.PlaylistListener playlistListener;
  
  public PlaylistFragment()
  {
    PlaylistEvents.PlaylistListener localPlaylistListener = new PlaylistEventListener(this);
    playlistListener = localPlaylistListener;
    PlaylistSelectionProvider localPlaylistSelectionProvider = new PlaylistSelectionProvider(this);
    playlistHandler = localPlaylistSelectionProvider;
  }
  
  // Accessors used by the listener and callback classes.
  public static void updateImageOf(PlaylistFragment fragment)
  {
    fragment.updateImage();
  }
  
  public static void updateDurationOf(PlaylistFragment fragment)
  {
    fragment.updateDuration();
  }
  
  public static Listener listenerOf(PlaylistFragment fragment)
  {
    return fragment.listener;
  }
  
  public static boolean downloadsModeOf(PlaylistFragment fragment)
  {
    return fragment.downloadsMode;
  }
  
  @Override
  public String getItemKey(ContentItem paramContentItem)
  {
    return getRowId((Track)paramContentItem);
  }
  
  @Override
  public void onContentClicked(ContentItem paramContentItem, int paramInt)
  {
    playItem((Track)paramContentItem, paramInt);
  }
  
  @Override
  public ContentView getContentAction(ContentItem paramContentItem, int paramInt)
  {
    return createRowView((Track)paramContentItem, paramInt);
  }
  
  protected abstract void populateList();
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The retained instance keeps playlist, autoPlayStarted and the other fields across rotation,
    // so a rotation does not start autoplay again.
    setRetainInstance(true);
    PlayerController localPlaybackController = DependenciesManager.get().getPlayer();
    playbackController = localPlaybackController;
  }
  
  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // Every playlist sets up its list; only own playlists listen for change events and refresh
    // broadcasts below.
    setupList();
    boolean bool = ownPlaylist;
    if (!bool) {
      return;
    }
    Activity localActivity = getActivity();
    PlaylistEvents.register(playlistListener);
    BroadcastReceiver localBroadcastReceiver = BroadcastRegistrar.register(localActivity, createRefreshTask());
    receiver = localBroadcastReceiver;
  }
  
  public void configure(Listener paramListener, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (paramListener != null) {
      listener = paramListener;
    }
    ownPlaylist = paramBoolean1;
    downloadsMode = paramBoolean2;
  }
  
  @Override
  public void onDetach()
  {
    // Mirrors onActivityCreated: only own playlists registered, so only they unregister. The
    // retained instance survives rotation, so this runs on each activity that it leaves (after
    // onDestroy on the last); onActivityCreated registers again on the next one.
    if (receiver != null)
    {
      PlaylistEvents.unregister(playlistListener);
      BroadcastRegistrar.unregister(getActivity(), receiver);
      receiver = null;
    }
    super.onDetach();
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView1 = paramLayoutInflater.inflate(2130903221, paramViewGroup, false);
    ListView localListView = (ListView)localView1.findViewById(com.zentevio.R.id.list_content_list_fragment);
    // The header layout is added only in portrait; a subclass populateList checks the same
    // condition before filling it.
    if (getContextId())
    {
      int i1 = 2130903237;
      View localView2 = paramLayoutInflater.inflate(i1, localListView, false);
      localListView.addHeaderView(localView2);
    }
    return localView1;
  }
  
  protected boolean getContextId()
  {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    ButterKnife.bind(this, paramView);
    fab.setImageResource(2130837785);
    updateFabVisibility();
    // The header is bound before the list, and populateList runs only once the playlist has
    // loaded.
    notifyAdapterChanged();
    if (playlist.isLoaded()) {
      populateList();
    }
  }
  
  private void updateFabVisibility()
  {
    // The button shows only for own playlists outside downloads mode. Nothing here makes it
    // visible again.
    if ((downloadsMode) || (!ownPlaylist)) {
      fab.setVisibility(View.GONE);
    }
  }
  
  @OnClick({2131690071})
  public void openFollowerList()
  {
    logFollowerListOpen();
    Activity localActivity = getActivity();
    Playlist localPlaylistDetails = playlist;
    Intent localIntent = PlaylistFollowerListActivity.createIntent(localActivity, localPlaylistDetails);
    startActivity(localIntent);
  }
  
  private void logFollowerListOpen()
  {
    Screen localScreenName = createTrackingContext();
    String str = PlaylistTab.FOLLOWERS.playlistTab;
    TrackingEvent localTrackingEvent = new TrackingEvent(localScreenName, str);
    Analytics.track(localTrackingEvent);
  }
  
  @Override
  public void fetchPage(int paramInt1, int paramInt2, LoadCallback paramLoadCallback)
  {
    // Offline, nothing is delivered and the loading state is left as it is.
    boolean bool = ConnectivityChecker.isConnected(this);
    if (!bool) {
      return;
    }
    // All tracks go to the callback in one batch, whatever the offset and count. Another user's
    // private playlist is treated as empty.
    if ((!playlist.getTracks().isEmpty()) && (!isHiddenForViewer()))
    {
      PageResult localTrackList = new PageResult(playlist.getTracks());
      paramLoadCallback.onLoaded(localTrackList);
      // Autoplay runs at most once per fragment instance, and only when the launching intent asks
      // for it.
      bool = shouldAutoPlay();
      if (bool) {
        startAutoPlay();
      }
      boolean bool1 = AppConfig.isOfflineMode();
      // i1 is 0 only when online and not in downloads mode. For example, online with downloadsMode
      // false gives 0, so an own playlist syncs.
      int i1 = (!bool1) && (!downloadsMode) ? 0 : 1;
      if ((ownPlaylist) && (i1 == 0))
      {
        Playlist localPlaylistDetails = playlist;
        PlaylistSyncHelper.sync(localPlaylistDetails);
      }
      return;
    }
    // With no tracks, or when hidden, the adapter shows its loading state instead.
    getAdapter().setLoading(true);
    getAdapter().notifyChanged(getActivity());
  }
  
  private boolean isHiddenForViewer()
  {
    // True only for another user's playlist that is not visible; own playlists are never hidden.
    boolean bool = ownPlaylist;
    if (!bool)
    {
      bool = playlist.getVisibility().isVisible;
      if (!bool) {
        return true;
      }
    }
    return false;
  }
  
  public void refreshPlaylist()
  {
    boolean bool = ConnectivityChecker.isConnected(this);
    if (!bool) {
      return;
    }
    // Swaps in an empty placeholder (null id, empty name, zero, no tracks) before the adapter is
    // rebuilt and the list refreshed.
    Playlist localPlaylistDetails1 = new Playlist(null, "", 0L, Collections.EMPTY_LIST);
    setPlaylist(localPlaylistDetails1);
    resetAdapter();
    refreshList(true);
    notifyListener();
  }
  
  protected void resetAdapter()
  {
    // Builds a new controller on every call; headerController stays null until this has run once.
    headerController = new HeaderController(getActivity(), this, playlistHandler, DependenciesManager.get().getPlayer(),
        obtainReceiverHelper(playlist.getId(), ownPlaylist), 0, createTrackingContext());
  }
  
  @Override
  public int getColumnCount()
  {
    return 1;
  }
  
  @Override
  public ContentItem getCurrentContent()
  {
    return playlist;
  }
  
  @Override
  public boolean showsEmptyMessage()
  {
    return false;
  }
  
  @Override
  public int getPageSize()
  {
    // Large enough for a playlist to fit in one page, matching fetchPage, which hands over all
    // tracks at once.
    return 10000;
  }
  
  @Override
  public boolean acceptsPpPrefix()
  {
    return ownPlaylist;
  }
  
  private boolean shouldAutoPlay()
  {
    boolean bool = ConnectivityChecker.isConnected(this);
    if (!bool) {
      return false;
    }
    Intent localIntent = getActivity().getIntent();
    return (!autoPlayStarted) && (PlaylistActivity.shouldPlayOnLoad(localIntent));
  }
  
  private void startAutoPlay()
  {
    autoPlayStarted = true;
    PlayerController localPlaybackController = playbackController;
    PlayContext localFilterSpec = getSearchParams();
    Playlist localPlaylistDetails = playlist;
    // Passes -1 (the start index) as the index, unlike playItem, which passes the tapped position.
    localPlaybackController.play(PlaybackRequest.withBuilder(localFilterSpec).tracks(localPlaylistDetails.getTracks()).index(-1).build());
  }
  
  public ContentView createRowView(Track paramTrack, int paramInt)
  {
    boolean bool = ConnectivityChecker.isConnected(this);
    if (!bool) {
      return ContentView.EMPTY;
    }
    // The playlist and its id are passed only for own playlists; for other users' playlists both
    // are null.
    return new TrackItemView(getActivity(), paramTrack, paramInt, ownPlaylist ? playlist : null,
        ownPlaylist ? playlist.getId() : null, null, null, false, downloadsMode,
        MediaLibrary.getState(paramTrack.getId(), ownPlaylist ? playlist.getId() : null, ownPlaylist).getSourceId(),
        AppConfig.isEditAllowed(), createTrackingContext().screenName, -1, false, false, false, false, false);
  }
  
  public String getRowId(Track paramTrack)
  {
    return paramTrack.getKey();
  }
  
  @Override
  public String getEmptyMessage()
  {
    // Priority: the hidden message comes first, then the online message, otherwise the one for
    // offline or downloads mode.
    boolean bool = isHiddenForViewer();
    if (bool) {
      return getString(2131231672);
    }
    bool = AppConfig.isOfflineMode();
    if (!bool)
    {
      bool = downloadsMode;
      if (!bool) {
        return getString(2131231377);
      }
    }
    return getString(2131231523);
  }
  
  public void playItem(Track paramTrack, int paramInt)
  {
    PlayerController localPlaybackController = playbackController;
    PlayContext localFilterSpec = getSearchParams();
    Playlist localPlaylistDetails = playlist;
    localPlaybackController.play(PlaybackRequest.withBuilder(localFilterSpec).tracks(localPlaylistDetails.getTracks()).index(paramInt).build());
  }
  
  @Override
  public PlayContext getSearchParams()
  {
    PlayContext.Type localTasteOverlapKind = PlayContext.Type.PLAYLIST;
    Playlist localPlaylistDetails = playlist;
    boolean bool = AppConfig.isOfflineMode();
    if (!bool)
    {
      bool = downloadsMode;
      if (!bool) {
        return PlayContextFactory.createFromContent(localTasteOverlapKind, localPlaylistDetails, false);
      }
    }
    return PlayContextFactory.createFromContent(localTasteOverlapKind, localPlaylistDetails, true);
  }
  
  public void setPlaylist(Playlist paramPlaylistDetails)
  {
    playlist = paramPlaylistDetails;
  }
  
  private void updateImage()
  {
    RhapsodyImageView localRhapsodyImageView = playlistImageView;
    Playlist localPlaylistDetails = playlist;
    localRhapsodyImageView.loadImage(localPlaylistDetails);
  }
  
  public Playlist updateEmptyState()
  {
    return playlist;
  }
  
  @Override
  public void removeItemAt(int paramInt)
  {
    boolean bool = ConnectivityChecker.isConnected(this);
    if (!bool) {
      return;
    }
    // Out-of-range positions are ignored, for example -1 or getCount() itself.
    if ((paramInt < 0) || (paramInt >= getAdapter().getCount())) {
      return;
    }
    getAdapter().remove(paramInt);
    // Emptiness is checked twice: before the redraw to call onEmptyList, and after it to show the
    // empty message.
    if (getAdapter().getSize() == 0) {
      onEmptyList();
    }
    Activity localActivity = getActivity();
    getAdapter().notifyChanged(localActivity);
    int i1 = getAdapter().getSize();
    if (i1 == 0)
    {
      String str = getEmptyMessage();
      showEmptyMessage(str);
    }
  }
  
  public void notifyAdapterChanged()
  {
    boolean bool1 = ConnectivityChecker.isConnected(this);
    if (!bool1) {
      return;
    }
    TextView localTextView = titleTv;
    localTextView.setText(playlist.getName());
    FollowerCountTextView localFollowerCountTextView = followerCountTv;
    int i1 = playlist.getFollowerCount();
    localFollowerCountTextView.setCount(i1);
    updateAfterRefresh();
    updateImage();
    updateDuration();
    boolean bool2 = ownPlaylist;
    if (bool2) {
      updateFollowerLayout();
    }
    Activity localActivity = getActivity();
    Playlist localPlaylistDetails = playlist;
    Screen localScreenName = createTrackingContext();
    // bool2 still holds ownPlaylist here.
    PlaylistActions.bindOwnerProfile(localActivity, localPlaylistDetails, bool2, profileContainer, profileNameTv, profileImg, localScreenName);
    // The follower count is hidden when offline or when the playlist is private.
    boolean bool3 = (AppConfig.isOfflineMode()) || (!playlist.getVisibility().isVisible);
    followerCountTv.setForceHide(bool3);
  }
  
  private void updateFollowerLayout()
  {
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)followerCountTv.getLayoutParams();
    // This is applied only for own playlists.
    localLayoutParams.gravity = Gravity.CENTER;
    FollowerCountTextView localFollowerCountTextView = followerCountTv;
    localFollowerCountTextView.setLayoutParams(localLayoutParams);
  }
  
  private void updateDuration()
  {
    // updateEmptyState returns the playlist field, so this returns early while no playlist is set.
    Playlist localPlaylistDetails1 = updateEmptyState();
    if (localPlaylistDetails1 == null) {
      return;
    }
    TextView localTextView1 = durationTv;
    Playlist localPlaylistDetails2 = playlist;
    Activity localActivity = getActivity();
    boolean bool = downloadsMode;
    String str = localPlaylistDetails2.getDetailedDuration(localActivity, bool);
    localTextView1.setText(str);
  }
  
  private void notifyListener()
  {
    Listener localListener = listener;
    if (localListener != null) {
      localListener.onLoadDone();
    }
  }
  
  @Override
  public void handleDownloadStatus(Context paramContext, Intent paramIntent)
  {
    super.handleDownloadStatus(paramContext, paramIntent);
    // A download status matters here only in downloads or offline mode.
    boolean bool = downloadsMode;
    if (!bool)
    {
      bool = AppConfig.isOfflineMode();
      if (!bool) {
        return;
      }
    }
    String str1 = paramIntent.getStringExtra("contentId");
    Playlist localPlaylistDetails = playlist;
    String str2 = localPlaylistDetails.getId();
    // A playlist without an id ignores every status.
    if (str2 != null)
    {
      boolean bool1 = str2.equals(str1);
      if (!bool1) {
        return;
      }
      // Reloads only when the lookup for this id is neither loading nor failed.
      bool1 = isOfflineAvailable(str2);
      if (!bool1)
      {
        refreshPlaylist();
        updateAfterRefresh();
        return;
      }
    }
  }
  
  private boolean isOfflineAvailable(String paramString)
  {
    SearchState localSearchState = MediaLibrary.getState(paramString, null, true);
    boolean bool = localSearchState.isDownloading();
    return (bool) || (localSearchState.isFailed());
  }
  
  protected Screen createTrackingContext()
  {
    // Needs an attached activity, because ownership is resolved against it.
    String str = playlist.getId();
    Playlist.Ownership localOwnership = Playlist.Ownership.of(getActivity(), playlist);
    return Screen.create(str, localOwnership);
  }
  
  public static abstract interface Listener
  {
    public static final Listener EMPTY = new EmptyListener();
    
    public abstract void onLoadDone();
    
    public abstract void onPlaylistLoaded(Playlist paramPlaylist);
  }
  
  public static enum PlaylistTab
  {
    FOLLOWERS("followers"),
    TAG("tag");
    
    public final String playlistTab;
    
    private PlaylistTab(String paramString)
    {
      playlistTab = paramString;
    }
  }
}
