/*
 * Builds the radio hub screen: a recent-stations slideshow as a non-selectable list header, then
 * rows for a button panel, a genre-stations carousel and a live-radio carousel. onCreateView
 * creates the slideshow and both carousels and registers a location receiver. onActivityCreated
 * then adds the header and hands the list to a StationLoader, which gets its rows back through
 * listItemsOf. The carousels built in onCreateView are the same views that buildItems wraps into
 * rows and gives headers. The fragment is also the slideshow's listener: it supplies texts from
 * the attached activity and handles clicks, refresh and retry.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentevio.activity.radio.CreateStationActivity;
import com.zentevio.content.ContentStation;
import com.zentevio.view.ButtonPanelView;
import com.zentevio.view.ContentSlideshow;
import com.zentevio.view.LazyLoadingHorizontalScrollView;
import com.zentevio.view.RecentRadioSlideshow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.zentevio.util.dependencies.DependenciesManager;
import common.Analytics;
import common.BroadcastSender;
import common.ClickableListItem;
import common.ConnectivityChecker;
import o.ContentHeader;
import com.zentevio.content.ContentItem;
import common.ClickableListAdapter;
import o.GenreStationsProvider;
import o.LiveRadioProvider;
import o.LocationReceiver;
import common.PlayerLauncher;
import com.zentevio.R;
import com.zentevio.reporting.event.screen.Screen;
import o.StationLoader;
import o.StationPlayer;
import com.zentevio.util.StringUtils;
import common.TrackingEvent;

public class RadioHomeFragment extends Fragment implements ContentSlideshow.SlideshowListener {
  
  /**
   * Set in onAttach and cleared in onDetach; the slideshow text callbacks check it and return null
   * while detached.
   */
  private Activity activity;
  private ListView stationList;
  private ContentSlideshow recentSlideshow;
  private LazyLoadingHorizontalScrollView genreStationsView;
  private LazyLoadingHorizontalScrollView liveRadioView;
  private ClickableListAdapter stationLoader;
  /**
   * At most one receiver is kept registered: one left from an earlier onCreateView is unregistered
   * before being replaced, and onDestroy unregisters the last one.
   */
  private BroadcastReceiver locationReceiver;
  
  
  // Gives the station loader access to the list rows.
  public static List listItemsOf(RadioHomeFragment fragment) {
    // Rebuilds the rows on every call, so each call makes fresh providers and header objects;
    // while offline it returns an empty list.
    return fragment.buildItems();
  }
  
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }
  
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_radio_home, container, false);
    // Content loading starts here, before onActivityCreated adds the slideshow to the list as its
    // header.
    recentSlideshow = new RecentRadioSlideshow(getActivity(), this);
    recentSlideshow.loadContent();
    stationList = (ListView)view.findViewById(R.id.station_list);
    // This carousel is reused by addGenreStationsRows, which gives it a header and wraps it in a
    // list row.
    genreStationsView = new GenreStationsProvider(getActivity())
      .createScrollView(RadioPage.STATIONS_BY_GENRE_FEATURED_CONTENT.key);
    // Kept in a local so the same provider that built liveRadioView is handed to the
    // LocationReceiver, letting location changes reach it.
    LiveRadioProvider liveRadioProvider = new LiveRadioProvider(getActivity());
    liveRadioView = liveRadioProvider.createScrollView(
        RadioPage.LIVE_RADIO_FEATURED_CONTENT.key);
    IntentFilter filter = new IntentFilter(
        "com.prirara.radio.LiveRadioLocation.BROADCAST_LOCATION_CHANGED");
    // onCreateView can run again on the same fragment instance, so the older receiver is removed
    // to avoid duplicate deliveries.
    if (locationReceiver != null) {
      BroadcastSender.from(getActivity()).unregisterReceiver(locationReceiver);
    }
    locationReceiver = new LocationReceiver(this, liveRadioProvider);
    BroadcastSender.from(getActivity()).registerReceiver(
        locationReceiver, filter);
    
    return view;    
  }
  
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Added before loadStations runs, since ListView on older platforms rejects headers added
    // after an adapter is set; the null data and false make this header unselectable.
    stationList.addHeaderView(recentSlideshow, null, false);
    super.onActivityCreated(savedInstanceState);

    loadStations();
  }

  
  @Override
  public void onResume() {
    super.onResume();
    // Restarts what pauseCarousels stopped in onStop.
    recentSlideshow.resumeAutoScroll();
    genreStationsView.refresh();
    liveRadioView.refresh();
  }
  
  
  @Override
  public void onStop() {
    // While the screen is not visible, slideshow auto-scroll is paused and carousel items are
    // hidden; onResume reverses both.
    pauseCarousels();
    super.onStop();
  }
  
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (locationReceiver != null) {
      BroadcastSender.from(getActivity())
        .unregisterReceiver(locationReceiver);
    }
  }
  
  
  private void pauseCarousels() {
    recentSlideshow.pauseAutoScroll();
    genreStationsView.hideAllItems();
    liveRadioView.hideAllItems();
  }
  
  
  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the slideshow callbacks return null rather than read a detached activity.
    this.activity = null;
  }
  
  
  private void loadStations() {
    // The loader receives this fragment and calls listItemsOf to get its rows.
    stationLoader = new StationLoader(this, activity);
    stationLoader.attachTo(stationList);
  }
  
  
  private List<ClickableListItem> buildItems() {
    // Offline yields no rows, so only the slideshow header remains in the list.
    if (!ConnectivityChecker.isConnected(this)) {
      return Collections.emptyList();
    } else {
      List<ClickableListItem> items = new ArrayList<ClickableListItem>();
      // Online, the order gives five items: button panel, genre header, genre carousel, live-radio
      // header, live-radio carousel.
      addButtonRows(items);
      addGenreStationsRows(items);
      addLiveRadioRows(items);
      return items;
    }
  }
  
  
  private void addButtonRows(List<ClickableListItem> items) {
    items.add(createButtonPanel());
  }
  
  
  private void addGenreStationsRows(List<ClickableListItem> items) {    
    GenreStationsProvider provider = new GenreStationsProvider(getActivity());
    ContentHeader header = provider
      .createHeader(RadioPage.STATIONS_BY_GENRE_MORE.key);
    // The carousel keeps a reference to the header row that sits above it in the list.
    genreStationsView.setHeader(header);
    items.add(header);
    items.add(new ClickableListItem(genreStationsView, null));
  }
  
  
  private void addLiveRadioRows(List<ClickableListItem> items) {    
    LiveRadioProvider provider = new LiveRadioProvider(getActivity());
    ContentHeader header = provider
      .createHeader(RadioPage.LIVE_RADIO_MORE.key);
    liveRadioView.setHeader(header);
    items.add(header);
    items.add(new ClickableListItem(liveRadioView, null));
  }
  
  
  private ClickableListItem createButtonPanel() {
    if (!ConnectivityChecker.isConnected(this)) {
      return null;
    } else {
      ButtonPanelView panel = new ButtonPanelView(getActivity());
      // The create-station button is WIDE and the other two are NORMAL width, each bound to its
      // own tracking event.
      panel.addButton(getActivity(), ButtonPanelView.PanelWidth.WIDE,
          ButtonPanelView.ButtonType.CREATE_STATION, RadioPage.CREATE_STATION.key);
      panel.addButton(getActivity(), ButtonPanelView.PanelWidth.NORMAL,
          ButtonPanelView.ButtonType.MY_STATIONS, RadioPage.MY_STATIONS.key);
      panel.addButton(getActivity(), ButtonPanelView.PanelWidth.NORMAL,
          ButtonPanelView.ButtonType.STATION_HISTORY, RadioPage.HISTORY.key);
  
      return new ClickableListItem(panel, null);
    }
  }
  
  
  private void showStationHint() {
    // Offline, the player screen is not launched, though onContentClicked has already started
    // playback by id.
    if (!ConnectivityChecker.isConnected(this)) return;
    PlayerLauncher.launch(getActivity());
  }
  
  
  //
  // SlideshowListener methods
  //
  
  @Override
  public String getContentTitle(ContentItem item) {
    return (item != null) ? item.getName() : null;
  }
  
  
  @Override
  public String getContentSubtitle(ContentItem item) {
    // Formatting is delegated to ContentSlideshow.getContentLabel; the result is null once
    // detached.
    return (activity != null)
      ? ContentSlideshow.getContentLabel(activity, item)
      : null;
  }


  @Override
  public String getHeaderText() {
    return (activity != null)
        ? activity.getString(R.string.recent_stations2)
        : null;
  }
  
  
  @Override
  public String getEmptyText() {
    return (activity != null)
        ? activity.getString(R.string.first_station)
        : null;
  }

  
  @Override
  public String getErrorTitle() {
    return (activity != null)
        ? activity.getString(R.string.error_no_stations)
        : null;
  }
  
  
  @Override
  public String getErrorMessage() {
    return (activity != null)
        ? activity.getString(R.string.error_generic)
        : null;
  }
  
  
  @Override
  public void onContentClicked(ContentItem item, int position) {
    // Tracked before branching, so every click is counted whichever play path runs.
    Analytics.trackEvent(RadioPage.RECENT_STATION.key);
    String stationId = item.getId();
    StationPlayer player = DependenciesManager.get().getStationPlayer();
    // An item with an empty id is played from the item itself, cast to ContentStation; an item
    // with an id is played by id and then the player is launched.
    if (StringUtils.isEmpty(stationId)) {
      player.playStation((ContentStation)item);      
    } else {
      player.playStationById(stationId);
      showStationHint();
    }
  }
  
  
  @Override
  public void onRefresh() {
    // The slideshow's refresh action opens the create-station screen instead of reloading content.
    startActivity(new Intent(activity, CreateStationActivity.class));
  }
  
  
  @Override
  public void onRetry() {
    // Retry reloads only the slideshow, not the station rows.
    recentSlideshow.loadContent();
  }
  
  
  /**
   * Each constant pairs a screen key with the radio hub screen; the keys serve both for Analytics
   * calls and as button and carousel tracking events.
   */
  static enum RadioPage {
    RECENT_STATION("recentStation"),
    CREATE_STATION("createStation"),
    MY_STATIONS("myStations"),
    HISTORY("history"),
    STATIONS_BY_GENRE_MORE("stationsByGenreMore"),
    STATIONS_BY_GENRE_FEATURED_CONTENT("stationsByGenreFeaturedContent"),
    LIVE_RADIO_MORE("liveRadioMore"),
    LIVE_RADIO_FEATURED_CONTENT("liveRadioFeaturedContent");
    
    
    public final TrackingEvent key;
    
    private RadioPage(String screenKey) {
      this.key = new TrackingEvent(Screen.RADIO_HUB, screenKey);
    }
  }
}
