/*
 * Shows a tuner panel above a one-column list of preview tracks, taken from the session queue when
 * it is a PreviewQueue. getExtraViews builds the tuner: down and up buttons, a five-step slider
 * restored to its saved position, and a section header. Tuning saves the slider position, sets the
 * tuning flag and asks ContentManager for tuned tracks through a TuneCallback; onLoadFinished
 * clears the flag. fetchPage trims the preview queue to maxTracks, which is five, or one in
 * preview-only mode. Static accessors let the listener and callback classes reach the tuner view,
 * the flag and tune.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zentevio.activity.BaseActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import common.Analytics;
import common.ClickableListItem;
import common.ConnectivityChecker;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ContentSort;
import common.ContentView;
import common.DeviceChecks;
import common.FeatureFlags;
import common.GenreHeaderRow;
import common.LoadCallback;
import o.MessageRow;
import o.PreviewQueue;
import o.PlayQueue;
import o.QueueReceiver;
import com.zentevio.R;
import com.zentevio.reporting.event.screen.Screen;
import o.SeekChangeListener;
import com.zentevio.content.Track;
import o.TrackPageResult;
import o.TrackingElement;
import common.TrackingEvent;
import o.TuneCallback;
import o.TuneDownListener;
import o.TuneUpListener;

public class RadioTunerFragment extends ContentListFragment {
  
  private View tunerView;
  private SeekBar tunerSeekBar;
  /**
   * True from tune until onLoadFinished; getEmptyMessage uses it to show a tuning-progress text
   * instead of the empty-tracks text.
   */
  private boolean tuning = false;
  /**
   * Serves as both page size and trim limit in fetchPage; lowered to 1 in onActivityCreated when
   * preview-only mode is on.
   */
  private int maxTracks = 5;
  private BroadcastReceiver queueReceiver = new QueueReceiver(this);
  private PreviewListener listener;
  
  
  // Accessors for the tuner's listener and callback classes.
  public static View getTunerView(RadioTunerFragment fragment) {
    return fragment.tunerView;
  }
  
  
  /**
   * Returns the value it was given, so callers can use the assignment as an expression.
   */
  public static boolean setTuning(RadioTunerFragment fragment, boolean tuning) {
    fragment.tuning = tuning;
    return tuning;
  }
  
  
  public static void startTune(RadioTunerFragment fragment) {
    fragment.tune();
  }
  
  
  public void setListener(PreviewListener listener) {
    this.listener = listener;
  }
  
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tuner, container, false);
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs before setupList, so the first page request already uses the reduced size.
    if (FeatureFlags.getInstance().isPreviewOnly(getActivity())) {
      maxTracks = 1;
    }
    setupList();
  }
  
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.prirara.QUEUE_CHANGED");
    filter.addAction("com.prirara.TRACK_CHANGED");
    // Registered on attach and removed in onDetach, pairing each registration with one
    // unregistration.
    getActivity().registerReceiver(queueReceiver, filter);
  }
  
  
  @Override
  public void onDetach() {
    super.onDetach();
    getActivity().unregisterReceiver(queueReceiver);
  }


  @Override
  public List<View> getExtraViews() {
    // Offline, neither the tuner nor its header is added.
    if (!ConnectivityChecker.isConnected(this)) {
      return Collections.emptyList();
    } else {
      Activity activity = getActivity();
      List<View> views = new LinkedList<View>();
      LayoutInflater inflater = (LayoutInflater)activity
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      
      // Replaced on each call, so getTunerView returns the latest inflated tuner.
      tunerView = inflater.inflate(R.layout.view_tuner, null);
      tunerView.findViewById(R.id.tuner_down)
        .setOnClickListener(new TuneDownListener(this));
      tunerView.findViewById(R.id.tuner_up)
        .setOnClickListener(new TuneUpListener(this));
      tunerSeekBar = (SeekBar)tunerView.findViewById(R.id.tuner_slider);
      
      if (activity instanceof BaseActivity) {
        ((BaseActivity)activity).getTracker()
          .track(TrackingElement.RADIO_TUNER_SLIDER, tunerSeekBar);
      }
      
      // A maximum of 4 gives five slider positions, 0 through 4.
      tunerSeekBar.setMax(4);
      // Restores the position that tune last saved.
      tunerSeekBar.setProgress(DeviceChecks.loadTunerPosition(activity));
      tunerSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
      views.add(tunerView);
      // Added after the tuner, so the section header sits below it.
      views.add(new GenreHeaderRow(R.string.station_tuner_s)
        .getView(activity, 0, null));
      
      return views;
    }
  }
  
  
  private void tune() {
    // Offline, the flag is left unchanged and nothing is fetched.
    if (!ConnectivityChecker.isConnected(this)) return;
    Activity activity = getActivity();
    // Sets the tuning flag before the fetch starts.
    tuning = true;
    if (activity != null) {
      Analytics.trackEvent(TunerAction.VARIETY_TUNE.key);
      // Saved before the fetch, so a rebuilt tuner shows the slider value used for this tune.
      DeviceChecks.saveTunerPosition(activity, tunerSeekBar.getProgress());
      ContentManager.getInstance().fetchTunedTracks(
          getSessionManager().getCurrentContentId(),
          DeviceChecks.getTuneMode(activity), new TuneCallback(this));
    }
  }
  
  
  @Override
  public String getItemName(ContentItem item) {
    return getItemName((Track)item);
  }
  
  
  public String getItemName(Track item) {
    return null;
  }
  
  
  @Override
  public String getEmptyMessage() {
    if (!ConnectivityChecker.isConnected(this)) {
      return "";
    } else {
      // For example, mid-tune this gives the progress text; once onLoadFinished clears the flag it
      // gives the empty-tracks text.
      return tuning
          ? getString(R.string.progress_tuning)
          : getString(R.string.empty_tracks);
    }
  }
  
  
  @Override
  public int getPageSize() {
    return maxTracks;
  }
  
  
  @Override
  public int getColumnCount() {
    return 1;
  }
  
  
  @Override
  public ContentSort.SortOption getPlusMode() {
    // Preview-only rows get no row action; otherwise rows offer delete, which removeItemAt
    // handles.
    return FeatureFlags.getInstance().isPreviewOnly(getActivity())
      ? ContentSort.SortOption.NONE
      : ContentSort.SortOption.DELETE;
  }
  
  
  @Override
  protected void addHeaderItem(List items, ClickableListItem row,
      ContentItem item) {
    addItemRows(items, row, (Track)item);
  }
  
  
  protected void addItemRows(List<ClickableListItem> items, ClickableListItem row,
      Track item) {
    // Offline, nothing is added, not even the track row.
    if (!ConnectivityChecker.isConnected(this)) return;
    items.add(row);
    // In preview-only mode each track row is followed by a hint message row.
    if (FeatureFlags.getInstance().isPreviewOnly(getActivity())) {
      items.add(new MessageRow(null, R.string.hint_preview_tracks));
    }
  }
  
  
  @Override
  public ContentView getContentAction(ContentItem item, int position) {
    return getItemAction((Track)item, position);
  }
  
  
  public ContentView getItemAction(Track item, int position) {
    return ContentView.NONE;
  }
  
  
  @Override
  public void fetchPage(int pageIndex, int pageSize, LoadCallback callback) {
    PlayQueue queue = getSessionManager().getQueue();
    // For any other queue type the callback is never called.
    if (queue instanceof PreviewQueue) {
      List<Track> tracks = ((PreviewQueue)queue).getTracks();
      // Example: seven queued tracks with maxTracks 5 give the first five and a total of 5; with
      // two tracks, both are returned.
      tracks = tracks.subList(0, Math.min(maxTracks, tracks.size()));
      callback.onSuccess(new TrackPageResult(tracks, tracks.size()));
    }
  }


  @Override
  public void onContentClicked(ContentItem item, int position) {
    jumpToPreviewTrack((Track)item, position);
  }
  
  
  public void jumpToPreviewTrack(Track track, int position) {
    PlayQueue queue = getSessionManager().getQueue();
    // Only a preview queue moves to the chosen track and starts playback; the tracking event and
    // listener call happen either way, so setListener must come before any click.
    if (queue instanceof PreviewQueue) {
      ((PreviewQueue)queue).setPreviewTrack(track, position);
      getSessionManager().setPlaying(true);
    }
    Analytics.trackEvent(TunerAction.JUMP_TO_PREVIEW_TRACK.key);
    listener.onPreviewJumped();
  }
  
  
  @Override
  public void removeItemAt(int position) {
    Analytics.trackEvent(TunerAction.DELETE_PREVIEW_TRACK.key);
    PlayQueue queue = getSessionManager().getQueue();
    // position indexes into the preview queue; the delete is tracked even when the queue is of
    // another type.
    if (queue instanceof PreviewQueue) {
      ((PreviewQueue)queue).removeTrack(position);
    }
  }
  
  
  @Override
  public void onLoadStarted() {
    // Goes through getEmptyMessage, so the tuning text shows while a tune is in progress.
    showEmptyMessage(getEmptyMessage());
  }
  
  
  @Override
  public void onLoadFinished() {
    // Cleared before the message is hidden, so later empty states show the normal text.
    tuning = false;
    hideEmptyMessage();
  }
  
  
  enum TunerAction {
    VARIETY_TUNE("varietyTune"),
    JUMP_TO_PREVIEW_TRACK("jumpToPreviewTrack"),
    DELETE_PREVIEW_TRACK("deletePreviewTrack");
    
    
    public final TrackingEvent key;
    
    private TunerAction(String screenKey) {
      this.key = new TrackingEvent(Screen.TUNE_STATION, screenKey);
    }
  }
  
  
  public static interface PreviewListener {
    public void onPreviewJumped();
  }
}
