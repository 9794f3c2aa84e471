/*
 * Edits a list of playlist tracks on a DragSortListView. onActivityCreated attaches drop, remove
 * and scroll-profile helpers and shows the loading state. In edit mode it then loads the tracks
 * for sourceId from PlaylistRepository; otherwise it shows the playlist draft's tracks at once.
 * Tracks always arrive through showItems, which wraps them in a new EditListAdapter. The helpers
 * reach the listener, adapter and dirty flag through static accessors, and markDirty records
 * unsaved changes and tells the EditListener. setEditMode and setSourceId must be called before
 * onActivityCreated.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobeta.android.dslv.DragSortListView;
import com.zentevio.R;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.view.DownloadableView;

import java.util.List;

import common.PlaylistRepository;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Track;
import common.ContentLoads;
import o.PlaylistTracksCallback;
import o.TrackDropListener;
import o.TrackRemoveListener;
import o.TrackDragScrollProfile;
import o.RemoveTrackClickListener;

public class ListEditFragment extends ListFragment {
  /**
   * These are set by ButterKnife in onViewCreated and cleared in onDestroyView, so they are valid
   * only between those two calls.
   */
  @Bind(R.id.no_content_container) LinearLayout noContentMessageContainer;
  @Bind(R.id.progress) public ProgressBar loadingProgress;
  @Bind(R.id.no_content_tv) public TextView noContentMessageTv;

  private EditListener listener;
  private boolean editMode;
  private String sourceId;
  private EditListAdapter adapter;
  private List<Track> items;

  /**
   * Becomes true on the first markDirty and is never reset by the code here.
   */
  private boolean dirty = false;

  /**
   * Each helper keeps this fragment so it can call back through the static accessors below.
   */
  private DragSortListView.DropListener dropListener =
      new TrackDropListener(this);

  private DragSortListView.RemoveListener removeListener =
      new TrackRemoveListener(this);

  private DragSortListView.DragScrollProfile scrollProfile =
      new TrackDragScrollProfile(this);

  public static EditListener getListener(ListEditFragment fragment) {
    return fragment.listener;
  }

  /**
   * Gives callbacks a route to the private showItems; the raw List must contain Tracks.
   */
  public static void deliverItems(ListEditFragment fragment, List list) {
    fragment.showItems(list);
  }

  public static boolean isDirty(ListEditFragment fragment) {
    return fragment.dirty;
  }

  public static void notifyDirty(ListEditFragment fragment) {
    fragment.markDirty();
  }

  public static EditListAdapter getAdapter(ListEditFragment fragment) {
    return fragment.adapter;
  }

  public void setListener(EditListener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_list_edit, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens here so the bound views exist before onActivityCreated uses them.
    ButterKnife.bind(this, view);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The cast requires the layout's list to be a DragSortListView.
    DragSortListView dslv = (DragSortListView) getListView();
    dslv.setDropListener(dropListener);
    dslv.setRemoveListener(removeListener);
    dslv.setDragScrollProfile(scrollProfile);

    // The container and progress bar stay visible until showItems hides the container; the message
    // text itself is hidden.
    noContentMessageContainer.setVisibility(View.VISIBLE);
    noContentMessageTv.setVisibility(View.GONE);
    noContentMessageTv.setText(R.string.build_playlist_message);
    loadingProgress.setVisibility(View.VISIBLE);

    if (editMode) {
      fetchItems();
    } else {
      showItems(DependenciesManager.get().getPlaylistDraft().getTracks());
    }
  }

  private void fetchItems() {
    PlaylistRepository repo = new PlaylistRepository();
    // Loads asynchronously; PlaylistTracksCallback is given this fragment so the tracks can be
    // delivered later.
    ContentLoads.load(repo, sourceId, false, new PlaylistTracksCallback(this));
  }

  private void showItems(List<Track> list) {
    FragmentActivity activity = getActivity();
    // Results that arrive after the fragment has left its activity are dropped.
    if (activity == null) return;

    // The fragment and the adapter share one list, so the adapter's add and remove also change
    // what getItems returns.
    this.items = list;
    adapter = new EditListAdapter(activity, items);
    setListAdapter(adapter);

    // The container is hidden even when the list is empty.
    noContentMessageContainer.setVisibility(View.GONE);
  }

  private void markDirty() {
    this.dirty = true;
    // The listener is optional; without one, only the flag changes.
    if (listener != null) listener.onDirty();
  }

  public void setSourceId(String id) {
    sourceId = id;
  }

  public String getSourceId() {
    return sourceId;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  public List<Track> getItems() {
    return items;
  }

  public List<String> getItemTitles() {
    return Track.ListUtils.getTitles(items);
  }

  public class EditListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The same list object as the outer items field, passed in by showItems.
     */
    private List<Track> items;

    public static List itemsOf(EditListAdapter adapter) {
      return adapter.items;
    }

    public EditListAdapter(Activity activity, List<Track> items) {
      this.items = items;
      this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Ids are positions, so a track's id changes when it is moved.
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View view = convertView;

      if (view == null) {
        // A new row is inflated only when there is no recycled view; every field below is reset
        // for the current track.
        view = inflater.inflate(R.layout.playlist_track_list_item, null);
      }

      Track track = items.get(position);
      String trackId = track.getTrackId();

      DownloadableView dv = (DownloadableView) view.findViewById(R.id.track_downloadable);
      // Uses the outer fragment's sourceId, so every row refers to the same playlist source.
      dv.setContentId(trackId, sourceId, false);

      RhapsodyImageView trackPhoto = (RhapsodyImageView) view.findViewById(R.id.track_thumb_pic);
      TextView trackTitle = (TextView) view.findViewById(R.id.track_title);
      TextView trackArtist = (TextView) view.findViewById(R.id.track_artist);
      TextView positionTv = (TextView) view.findViewById(R.id.playlist_track_position);
      View removeBtn = view.findViewById(R.id.pl_trash_bin);

      trackPhoto.setMedia(track);

      trackTitle.setText(track.getName());
      trackArtist.setText(track.getArtistName());

      // Position labels are shown only in edit mode.
      if (editMode) {
        positionTv.setVisibility(View.VISIBLE);
        positionTv.setText(track.getPositionLabel());
      } else {
        positionTv.setVisibility(View.GONE);
      }

      // The listener stores the position at bind time; after a reorder, rebinding gives it the new
      // position.
      removeBtn.setOnClickListener(new RemoveTrackClickListener(this, position));

      return view;
    }

    /**
     * Both methods only change the list and do not notify the adapter's observers.
     */
    public void removeItem(int which) {
      items.remove(which);
    }

    public void addItem(int to, Track item) {
      items.add(to, item);
    }
  }

  /**
   * markDirty calls onDirty; the other two methods are not called in this class.
   */
  public interface EditListener {
    public void onDirty();
    public void onEditModeChanged(boolean editMode);
    public boolean isSaving();
  }
}
