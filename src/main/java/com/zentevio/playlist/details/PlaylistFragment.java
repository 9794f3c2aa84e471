/*
 * Shows a playlist's tracks in a single-column list with a header of title, duration, image, owner
 * profile, follower count, visibility container and a floating action button, and plays the list
 * when a track is tapped. The playlist field must be non-null before onViewCreated, which calls
 * playlist.isLoaded, and ownPlaylist stays false until configure sets it; most methods branch on
 * ownPlaylist and downloadsMode. The instance is retained across configuration changes, and own
 * playlists register a playlist event listener and a broadcast receiver when the activity is
 * created. Many entry points return early while ConnectivityChecker reports no connection.
 * Subclasses supply populateList and their own header behaviour.
 */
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

public abstract class PlaylistFragment
  extends ContentListFragment
{
  /**
   * Non-null only while an own playlist is registered; onDetach uses it as the flag for whether to
   * unregister.
   */
  private BroadcastReceiver receiver;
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
  /**
   * Set once auto play begins, so fetchPage, which can run more than once, starts playback from
   * the intent at most once for this retained instance.
   */
  private boolean autoPlayStarted = false;
  /**
   * Starts as Listener.EMPTY, and configure replaces it only with a non-null listener, so it never
   * holds null.
   */
  private Listener listener = Listener.EMPTY;
  private PlaylistEvents.PlaylistListener playlistListener;
  
  public PlaylistFragment()
  {
    // Both helpers are created with this fragment in the constructor, so they exist before
    // onActivityCreated registers playlistListener.
    playlistListener = new PlaylistEventListener(this);
    playlistHandler = new PlaylistSelectionProvider(this);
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
  public String getItemKey(ContentItem item)
  {
    // The cast assumes every list item is a Track; rows are keyed by Track.getKey through
    // getRowId.
    return getRowId((Track)item);
  }
  
  @Override
  public void onContentClicked(ContentItem item, int position)
  {
    playItem((Track)item, position);
  }
  
  @Override
  public ContentView getContentAction(ContentItem item, int position)
  {
    return createRowView((Track)item, position);
  }
  
  protected abstract void populateList();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps playlist, autoPlayStarted and the registration state across
    // configuration changes.
    setRetainInstance(true);
    playbackController = DependenciesManager.get().getPlayer();
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setupList();
    // Only own playlists listen for playlist events and refresh broadcasts; other playlists just
    // set up the list.
    if (!ownPlaylist) {
      return;
    }
    Activity activity = getActivity();
    PlaylistEvents.register(playlistListener);
    // Keeps the returned receiver so onDetach can unregister it and clear the field.
    receiver = BroadcastRegistrar.register(activity, createRefreshTask());
  }
  
  public void configure(Listener loadListener, boolean isOwn, boolean forDownloads)
  {
    // A null listener keeps the current one.
    if (loadListener != null) {
      listener = loadListener;
    }
    ownPlaylist = isOwn;
    downloadsMode = forDownloads;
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = inflater.inflate(2130903221, container, false);
    ListView listView = (ListView)root.findViewById(com.zentevio.R.id.list_content_list_fragment);
    // The header is added only in portrait, and the premier subclass's populateList also returns
    // early outside portrait.
    if (isPortrait())
    {
      View header = inflater.inflate(2130903237, listView, false);
      listView.addHeaderView(header);
    }
    return root;
  }
  
  protected boolean isPortrait()
  {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Binding fills the @Bind fields before fab and notifyAdapterChanged use them.
    ButterKnife.bind(this, view);
    fab.setImageResource(2130837785);
    updateFabVisibility();
    notifyAdapterChanged();
    // The subclass header is filled here only if the playlist has already loaded.
    if (playlist.isLoaded()) {
      populateList();
    }
  }
  
  private void updateFabVisibility()
  {
    // Hidden in downloads mode or for someone else's playlist; nothing in this class makes it
    // visible again.
    if ((downloadsMode) || (!ownPlaylist)) {
      fab.setVisibility(View.GONE);
    }
  }
  
  @OnClick({2131690071})
  public void openFollowerList()
  {
    // Logs the followers tab event before starting the follower list for the current playlist.
    logFollowerListOpen();
    Activity activity = getActivity();
    Intent intent = PlaylistFollowerListActivity.createIntent(activity, playlist);
    startActivity(intent);
  }
  
  private void logFollowerListOpen()
  {
    Screen screen = createTrackingContext();
    TrackingEvent event = new TrackingEvent(screen, PlaylistTab.FOLLOWERS.playlistTab);
    Analytics.track(event);
  }
  
  @Override
  public void fetchPage(int offset, int count, LoadCallback callback)
  {
    // Offline, this returns without calling the callback at all.
    if (!ConnectivityChecker.isConnected(this)) {
      return;
    }
    // offset and count are ignored: the whole track list goes into one PageResult, in line with
    // the page size of 10000.
    if ((!playlist.getTracks().isEmpty()) && (!isHiddenForViewer()))
    {
      callback.onLoaded(new PageResult(playlist.getTracks()));
      if (shouldAutoPlay()) {
        startAutoPlay();
      }
      // skipSync is 0 only when online and not in downloads mode. For example, online with
      // downloadsMode false gives 0, so an own playlist syncs.
      int skipSync = (!AppConfig.isOfflineMode()) && (!downloadsMode) ? 0 : 1;
      if ((ownPlaylist) && (skipSync == 0))
      {
        PlaylistSyncHelper.sync(playlist);
      }
      return;
    }
    // Reached when the playlist has no tracks or is hidden from this viewer; the adapter is marked
    // loading and the callback is not called.
    getAdapter().setLoading(true);
    getAdapter().notifyChanged(getActivity());
  }
  
  private boolean isHiddenForViewer()
  {
    // True only for someone else's playlist whose visibility is not visible; an own playlist is
    // never hidden.
    if (!ownPlaylist)
    {
      if (!playlist.getVisibility().isVisible) {
        return true;
      }
    }
    return false;
  }
  
  public void refreshPlaylist()
  {
    if (!ConnectivityChecker.isConnected(this)) {
      return;
    }
    // Resets playlist to a new one with a null id and no tracks, so resetAdapter below builds its
    // header from that null id before the list reloads and the listener hears onLoadDone.
    setPlaylist(new Playlist(null, "", 0L, Collections.EMPTY_LIST));
    resetAdapter();
    refreshList(true);
    notifyListener();
  }
  
  protected void resetAdapter()
  {
    // Builds a new HeaderController on every call, from the current playlist id and ownership; the
    // premier subclass's getSortOptions calls this before it reads the header item.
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
    return 10000;
  }
  
  @Override
  public boolean acceptsPpPrefix()
  {
    return ownPlaylist;
  }
  
  private boolean shouldAutoPlay()
  {
    // Auto play needs a connection, no earlier auto play, and an activity intent for which
    // PlaylistActivity.shouldPlayOnLoad is true.
    if (!ConnectivityChecker.isConnected(this)) {
      return false;
    }
    Intent intent = getActivity().getIntent();
    return (!autoPlayStarted) && (PlaylistActivity.shouldPlayOnLoad(intent));
  }
  
  private void startAutoPlay()
  {
    // Set before play is called, so a later fetchPage does not start playback again.
    autoPlayStarted = true;
    // Passes -1 (the start index) as the index, unlike playItem, which passes the tapped position.
    playbackController.play(PlaybackRequest.withBuilder(getSearchParams()).tracks(playlist.getTracks()).index(-1).build());
  }
  
  public ContentView createRowView(Track track, int position)
  {
    // Offline, every row is ContentView.EMPTY.
    if (!ConnectivityChecker.isConnected(this)) {
      return ContentView.EMPTY;
    }
    // The playlist and its id are passed only for own playlists and are null otherwise; the same
    // choice selects the MediaLibrary state whose source id is passed.
    return new TrackItemView(getActivity(), track, position, ownPlaylist ? playlist : null,
        ownPlaylist ? playlist.getId() : null, null, null, false, downloadsMode,
        MediaLibrary.getState(track.getId(), ownPlaylist ? playlist.getId() : null, ownPlaylist).getSourceId(),
        AppConfig.isEditAllowed(), createTrackingContext().screenName, -1, false, false, false, false, false);
  }
  
  public String getRowId(Track track)
  {
    return track.getKey();
  }
  
  @Override
  public String getEmptyMessage()
  {
    // The hidden-for-viewer message takes priority; otherwise being online and not in downloads
    // mode gives one message, and offline or downloads mode gives the other.
    if (isHiddenForViewer()) {
      return getString(2131231672);
    }
    if (!AppConfig.isOfflineMode())
    {
      if (!downloadsMode) {
        return getString(2131231377);
      }
    }
    return getString(2131231523);
  }
  
  public void playItem(Track track, int position)
  {
    // The whole track list is queued, and the tapped position becomes the start index.
    playbackController.play(PlaybackRequest.withBuilder(getSearchParams()).tracks(playlist.getTracks()).index(position).build());
  }
  
  @Override
  public PlayContext getSearchParams()
  {
    // The last argument to createFromContent is false only when online and not in downloads mode;
    // offline, for example, gives true.
    PlayContext.Type type = PlayContext.Type.PLAYLIST;
    Playlist details = playlist;
    if (!AppConfig.isOfflineMode())
    {
      if (!downloadsMode) {
        return PlayContextFactory.createFromContent(type, details, false);
      }
    }
    return PlayContextFactory.createFromContent(type, details, true);
  }
  
  public void setPlaylist(Playlist newPlaylist)
  {
    playlist = newPlaylist;
  }
  
  private void updateImage()
  {
    // Needs the views bound in onViewCreated.
    playlistImageView.loadImage(playlist);
  }
  
  public Playlist currentPlaylist()
  {
    return playlist;
  }
  
  @Override
  public void removeItemAt(int position)
  {
    if (!ConnectivityChecker.isConnected(this)) {
      return;
    }
    // Out-of-range positions are ignored.
    if ((position < 0) || (position >= getAdapter().getCount())) {
      return;
    }
    getAdapter().remove(position);
    // When the removal empties the adapter, onEmptyList runs before notifyChanged, and the empty
    // message is shown after it.
    if (getAdapter().getSize() == 0) {
      onEmptyList();
    }
    getAdapter().notifyChanged(getActivity());
    if (getAdapter().getSize() == 0)
    {
      showEmptyMessage(getEmptyMessage());
    }
  }
  
  public void notifyAdapterChanged()
  {
    if (!ConnectivityChecker.isConnected(this)) {
      return;
    }
    // Needs bound views and a non-null playlist; onViewCreated calls this right after binding.
    titleTv.setText(playlist.getName());
    followerCountTv.setCount(playlist.getFollowerCount());
    updateAfterRefresh();
    updateImage();
    updateDuration();
    boolean own = ownPlaylist;
    if (own) {
      updateFollowerLayout();
    }
    Activity activity = getActivity();
    Screen screen = createTrackingContext();
    // own still holds ownPlaylist here.
    PlaylistActions.bindOwnerProfile(activity, playlist, own, profileContainer, profileNameTv, profileImg, screen);
    // The follower count is force-hidden when offline or when the playlist is not visible.
    followerCountTv.setForceHide((AppConfig.isOfflineMode()) || (!playlist.getVisibility().isVisible));
  }
  
  private void updateFollowerLayout()
  {
    // The cast requires followerCountTv's layout params to be FrameLayout params.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)followerCountTv.getLayoutParams();
    // This is applied only for own playlists.
    layoutParams.gravity = Gravity.CENTER;
    followerCountTv.setLayoutParams(layoutParams);
  }
  
  private void updateDuration()
  {
    // currentPlaylist returns the playlist field, so this returns early while no playlist is set.
    if (currentPlaylist() == null) {
      return;
    }
    // The duration text depends on downloadsMode as well as on the playlist.
    durationTv.setText(playlist.getDetailedDuration(getActivity(), downloadsMode));
  }
  
  private void notifyListener()
  {
    Listener loadListener = listener;
    if (loadListener != null) {
      loadListener.onLoadDone();
    }
  }
  
  @Override
  public void handleDownloadStatus(Context context, Intent intent)
  {
    super.handleDownloadStatus(context, intent);
    // Download broadcasts are acted on only in downloads mode or when offline; otherwise only the
    // base class handles them.
    if (!downloadsMode)
    {
      if (!AppConfig.isOfflineMode()) {
        return;
      }
    }
    String contentId = intent.getStringExtra("contentId");
    String playlistId = playlist.getId();
    // Only a broadcast carrying this playlist's id matters; with a null playlist id nothing
    // further happens.
    if (playlistId != null)
    {
      if (!playlistId.equals(contentId)) {
        return;
      }
      // When this playlist's state is neither downloading nor failed, the playlist is reset and
      // reloaded.
      if (!isOfflineAvailable(playlistId))
      {
        refreshPlaylist();
        updateAfterRefresh();
        return;
      }
    }
  }
  
  private boolean isOfflineAvailable(String playlistId)
  {
    SearchState state = MediaLibrary.getState(playlistId, null, true);
    // True only for a downloading or failed state.
    return (state.isDownloading()) || (state.isFailed());
  }
  
  protected Screen createTrackingContext()
  {
    // Pairs the playlist id with the ownership computed from the activity and the playlist.
    return Screen.create(playlist.getId(), Playlist.Ownership.of(getActivity(), playlist));
  }
  
  public static abstract interface Listener
  {
    /**
     * Default listener, so listener is never null.
     */
    public static final Listener EMPTY = new EmptyListener();
    
    public abstract void onLoadDone();
    
    public abstract void onPlaylistLoaded(Playlist playlist);
  }
  
  /**
   * Each tab name is also a tracking event label: FOLLOWERS in logFollowerListOpen and TAG in the
   * premier subclass's onTagClick.
   */
  public static enum PlaylistTab
  {
    FOLLOWERS("followers"),
    TAG("tag");
    
    public final String playlistTab;
    
    private PlaylistTab(String tabName)
    {
      playlistTab = tabName;
    }
  }
}
