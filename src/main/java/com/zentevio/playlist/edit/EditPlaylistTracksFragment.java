/*
 * Shows a playlist's tracks for editing, with sample preview playback on each row. When the
 * activity is created, the fragment builds a sample player that reports back to it, then asks the
 * data source to load. Loaded tracks go to the base class through setTracks; a failed load shows a
 * toast and ends editing with false. The adapter shares the playback handler and an observer that
 * switches to the empty state once the last row is removed. Every playback callback redraws all
 * rows, and play, pause and deletion are reported as events.
 */
package com.zentevio.playlist.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.edittracklist.EditTracklistFragment;
import com.zentevio.player.sample.SamplePlayer;
import com.zentevio.player.sample.SamplePlayerListener;
import com.zentevio.playlist.builder.PlaylistAction;
import com.zentevio.playlist.builder.PreviewPlaybackHandler;
import com.zentevio.playlist.datasource.PlaylistDataSource;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;

import java.util.List;

public class EditPlaylistTracksFragment extends EditTracklistFragment implements SamplePlayerListener {

    private PlaylistDataSource dataSource;

    @BindView(butterknife.R.id.icon)
    protected ImageView noContentIcon;
    private PreviewPlaybackHandler playbackHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_playlist_tracks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the empty-message text colour for this screen's background.
        noContentMessageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_transparent_70));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler built here is passed to every row's adapter in createAdapter and reset in
        // onDestroyView.
        playbackHandler = checkEmptyState();
        notifyTracksChanged();
    }

    @Override
    public void onDestroyView() {
        // Resets preview playback before the base class tears down the view.
        playbackHandler.reset();
        super.onDestroyView();
    }

    /**
     * Registers this fragment as the {@link SamplePlayerListener} of the SamplePlayer and wraps the player
     * in a {@link PreviewPlaybackHandler}.
     */
    protected PreviewPlaybackHandler checkEmptyState() {
        SamplePlayer player = new SamplePlayer();
        player.setListener(this);
        return new PreviewPlaybackHandler(getActivity(), player);
    }

    protected void notifyTracksChanged() {
        // Loads only once setDataSource has been called; until then the list is left as it is.
        if (dataSource != null) {
            dataSource.load(dataListener);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Activity activity) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        RecyclerView.Adapter<PreviewTrackViewHolder> trackAdapter = new PreviewTrackAdapter(getTracks(), layoutInflater,
                playbackHandler, this);
        // Lets removals that empty the list switch the screen to its empty state.
        trackAdapter.registerAdapterDataObserver(emptyStateObserver);
        return trackAdapter;
    }

    private PlaylistDataSource.PlaylistLoadListener dataListener = new PlaylistDataSource.PlaylistLoadListener() {
        @Override
        public void onTracksLoaded(List<Track> tracks) {
            notifyTracksLoaded(tracks);
        }

        @Override
        public void onLoadFailed() {
            UiUtils.showToast(R.string.list_edit_error_retrieving_playlist);
            // The listener may not be set yet. finishEditing gets false here, whereas the activity
            // passes true after a successful save.
            if (listener != null) {
                listener.finishEditing(false);
            }
        }
    };

    private RecyclerView.AdapterDataObserver emptyStateObserver = new RecyclerView.AdapterDataObserver() {

        // Only removals are watched. For example, removing the one remaining track leaves a count
        // of 0, which shows the empty message and icon and hides the list. A removal that leaves
        // any rows changes nothing.
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (adapter.getItemCount() == 0) {
                showEmptyState();
                hideRecyclerView();
            }
        }

    };

    private void hideRecyclerView() {
        trackRecyclerView.setVisibility(View.GONE);
    }

    private void notifyTracksLoaded(List<Track> tracks) {
        setTracks(tracks);
    }

    public void setDataSource(PlaylistDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onPlaybackStarted(Track track) {
        stopPreview();
        logSampleEvent(PlaylistAction.PLAY_SAMPLE, track);
    }

    @Override
    public void onPlaybackPaused(Track track) {
        stopPreview();
        logSampleEvent(PlaylistAction.PAUSE_SAMPLE, track);
    }

    @Override
    public void onPlaybackStopped(Track track) {
        stopPreview();
    }

    @Override
    public void onPlaybackCompleted(Track track) {
        stopPreview();
    }

    @Override
    public void onError() {
        stopPreview();
    }

    private void stopPreview() {
        // Callbacks can arrive before the adapter exists; in that case there is nothing to redraw.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void logSampleEvent(PlaylistAction action, Track track) {
        // A null track is not logged. Otherwise the event carries the track's id as contentId.
        if (track == null) {
            return;
        }
        ReportingEvent event = new ReportingEvent(getEventSource(), action.value);
        event.addAttribute("contentId", track.getId());
        getDependencies().getEventReporter().report(event);
    }

    private void logAction(PlaylistAction action) {
        ReportingEvent event = new ReportingEvent(getEventSource(), action.value);
        getDependencies().getEventReporter().report(event);
    }

    protected Screen getEventSource() {
        return Screen.EDIT_PLAYLIST;
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_tracks_in_playlist);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        super.onItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRemoved(int position) {
        // The deletion is logged after the base class has removed the item.
        super.onItemRemoved(position);
        logAction(PlaylistAction.DELETE_TRACK);
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        // Adds the icon to the base class's empty-state views.
        noContentIcon.setVisibility(View.VISIBLE);
    }

}
