/*
 * Fragment that shows an editable list of tracks in a RecyclerView, where rows can be dragged to
 * reorder or removed, and reports loads and edits to an EditTracklistListener. Once the view is
 * bound it shows a loading state. Tracks then arrive through setTracks, either from the playlist
 * fetch started by setPlaylistMode or from another caller, and each arrival installs a new
 * adapter. Moves and removals change the tracks list in place, update the adapter and hand the
 * whole list to the listener, and the ids for saving come from that same list.
 */
package com.zentevio.edittracklist;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.util.UiUtils;

import common.DataManager;
import common.LoadCallback;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.fragment.BaseFragment;
import com.zentevio.view.decoration.ItemDividerDecoration;

import java.util.Collections;
import java.util.List;

public class EditTracklistFragment extends BaseFragment implements TrackItemActions, DragStarter {

    private Unbinder unbinder;

    @BindView(R.id.progressbar)
    protected ProgressBar loadingProgress;

    @BindView(R.id.no_content_message_container)
    protected LinearLayout noContentMessageContainer;

    @BindView(butterknife.R.id.text)
    protected TextView noContentMessageTv;

    @BindView(butterknife.R.id.icon)
    protected ImageView noContentIcon;

    @BindView(R.id.list)
    protected RecyclerView trackRecyclerView;

    /**
     * Built in onViewCreated around a TrackTouchHelperCallback on this fragment; startDrag goes
     * through it.
     */
    protected ItemTouchHelper itemTouchHelper;
    protected RecyclerView.Adapter adapter;
    /**
     * Null until setTracks stores a list; the move, remove and id methods all work on this list.
     */
    protected List<Track> tracks;
    protected EditTracklistListener listener;
    private String playlistId;

    public void setListener(EditTracklistListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_tracklist, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unbinder is kept so onDestroyView can release these view fields.
        unbinder = ButterKnife.bind(this, view);
        trackRecyclerView.addItemDecoration(new ItemDividerDecoration(view.getContext()));
        trackRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemTouchHelper = new ItemTouchHelper(
                new TrackTouchHelperCallback(this));
        itemTouchHelper.attachToRecyclerView(trackRecyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; because setTracks checks trackRecyclerView, a fetch that finishes
        // after this changes nothing. A second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Before data is loaded, display no content message container w/ progress bar
        noContentMessageContainer.setVisibility(View.VISIBLE);
        // Only the progress bar is visible at first; the message and icon stay hidden until
        // showEmptyState. The icon is optional in the layout and may be null.
        noContentMessageTv.setVisibility(View.GONE);
        if (noContentIcon != null) {
            noContentIcon.setVisibility(View.GONE);
        }
        noContentMessageTv.setText(getEmptyMessage());
        loadingProgress.setVisibility(View.VISIBLE);
    }

    protected void showEmptyState() {
        // Used when a loaded list has no items: the message and optional icon become visible and
        // the progress bar is hidden.
        noContentMessageTv.setVisibility(View.VISIBLE);
        if (noContentIcon != null) {
            noContentIcon.setVisibility(View.VISIBLE);
        }
        noContentMessageContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    protected String getEmptyMessage() {
        return getString(R.string.list_edit_no_tracks);
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Playlist mode loads the tracks of the playlist set with setPlaylistId from the service; the
     * queue's tracks are handed in by the player's screens.
     */
    public void setPlaylistMode(boolean playlistMode) {
        if (!playlistMode) {
            return;
        }
        // playlistId must be set with setPlaylistId first; this call sends whatever value is
        // stored.
        DataManager.getInstance().fetchPlaylistDetails(playlistId, new LoadCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist playlist) {
                // Copied into a new ArrayList so the swaps and removals below act on a modifiable
                // list held by this fragment.
                setTracks(new ArrayList<>(playlist.getTracks()));
            }

            @Override
            public void onFailure(Exception error) {
                // The fetch can finish after the fragment is detached, and the toast needs an
                // activity.
                if (getActivity() != null) {
                    UiUtils.showToast(getActivity(), R.string.list_edit_error_retrieving_playlist);
                }
            }
        });
    }

    /** The ids of the tracks in their current order, as the playlist is saved. */
    public List<String> getTrackIds() {
        return ContentItem.toIds(tracks);
    }

    /**
     * Without an activity or a bound view nothing happens: the list is not stored and the listener
     * is not told.
     */
    protected final void setTracks(List<Track> tracks) {
        FragmentActivity activity = getActivity();
        if (activity == null || trackRecyclerView == null) {
            return;
        }
        this.tracks = tracks;
        adapter = createAdapter(activity);
        trackRecyclerView.setAdapter(adapter);
        // The placeholder is hidden before the empty check, which shows it again with the message
        // when the list has no items.
        noContentMessageContainer.setVisibility(View.GONE);
        notifyTracksLoaded(tracks);
        checkEmptyState();
    }

    private void checkEmptyState() {
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        }
    }

    protected RecyclerView.Adapter createAdapter(Activity activity) {
        return new TrackAdapter(activity, tracks, this);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swap tracks and trigger view update
        Collections.swap(tracks, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        notifyTracksChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // Removes by index, and the adapter is told the same position.
        tracks.remove(position);
        adapter.notifyItemRemoved(position);
        notifyTracksChanged();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Each edit passes the full current list rather than the single change; nothing is sent when
     * no listener is set.
     */
    private void notifyTracksChanged() {
        if (listener != null) {
            listener.onTracksChanged(tracks);
        }
    }

    private void notifyTracksLoaded(List<Track> tracks) {
        if (listener != null) {
            listener.onTracksLoaded(tracks);
        }
    }
}
