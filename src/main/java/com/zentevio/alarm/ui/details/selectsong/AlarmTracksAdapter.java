/*
 * Feeds the alarm song list: an optional message header at position 0, followed by tracks. Adapter
 * positions are shifted by the header count to reach track data. It keeps one selected row and the
 * chosen track's id in step on taps. On each bind it marks a row selected when its track id
 * matches the chosen id, then tells the row whether it holds the playback handler's current track.
 * The fragment drives it through `setCurrentTrackId`, `setHasHeader` and `setMessageRes`, and
 * hears taps through the item click listener.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.tracklist.TrackListAdapter;

/**
 * Adapter to display alarm track recycler list. One row at a time is selected (the alarm's song):
 * a tap selects a row or, on the selected row, clears the selection; the selection is kept by
 * adapter position.
 */
public class AlarmTracksAdapter extends TrackListAdapter implements DefaultLifecycleObserver {

    /**
     * Only position 0 gets this type, and only while `hasHeader` is true.
     */
    private static final int MESSAGE_VIEW_TYPE = 1231;

    private final TrackPlaybackHandler playbackHandler;
    /**
     * Chosen track id, or null for none. Binding selects whichever row holds it, so the choice
     * follows the track across reloads.
     */
    private String currentTrackId;
    /**
     * When true, every track sits one position lower; see `getDataPosition`.
     */
    private boolean hasHeader;
    private final Selection selection = new Selection();
    private int selectedPosition = -1;
    private ContentRecyclerAdapterListener<Track> onItemClickListener;
    private RecyclerView.ItemDecoration decorator;
    private int messageResId = R.string.alarm_select_song_message_online;

    AlarmTracksAdapter(BaseActivity activity, TrackPlaybackHandler playbackHandler) {
        super(activity, null, false, null);
        this.playbackHandler = playbackHandler;
    }

    @Override
    public PlayContext getPlayContext() {
        return playbackHandler.getPlayContext();
    }

    void setOnItemClickListener(ContentRecyclerAdapterListener<Track> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    void setDecorator(RecyclerView.ItemDecoration decorator) {
        this.decorator = decorator;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The decorator must be set before the adapter is attached; one set later is never added.
        if (decorator != null) {
            recyclerView.addItemDecoration(decorator);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
        ContentViewHolder<Track> holder = createViewHolder(view, viewType);
        // The header gets no click listener, so tapping it never changes the selection.
        if (viewType != MESSAGE_VIEW_TYPE) {
            // The position is read at tap time, because the holder is reused for other rows.
            view.setOnClickListener(v -> onRowClick(holder.getAdapterPosition()));
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindContent((ContentViewHolder<Track>) holder, position);
    }

    /** A tap toggles the row's selection (clearing any other), then the listener hears of it. */
    private void onRowClick(int position) {
        // A holder not yet laid out or being removed reports `NO_POSITION`, which must not become
        // a selection.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int previous = selection.selected;
        // Example: with row 3 selected, tapping 3 clears the selection, while tapping 5 selects 5
        // and redraws both 3 and 5.
        if (selection.isSelected(position)) {
            selection.clear();
        } else {
            selection.select(position);
        }
        // Must follow the selection change, since it reads the new selection to set or clear
        // `currentTrackId`.
        onSelectionChanged(position);
        if (previous >= 0 && previous != position) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        if (onItemClickListener != null) {
            // Called after the selection is updated, so the listener can ask
            // `isItemSelected(position)` whether this tap chose or cleared the row.
            onItemClickListener.onItemClick(position, getItem(getDataPosition(position)));
        }
    }

    boolean isItemSelected(int position) {
        return selection.isSelected(position);
    }

    protected ContentViewHolder<Track> createViewHolder(View view, int viewType) {
        if (viewType == MESSAGE_VIEW_TYPE) {
            return new MessageHeaderViewHolder(view);
        }
        return new AlarmTrackViewHolder(view, playbackHandler, this);
    }

    public void bindContent(ContentViewHolder<Track> holder, int position) {
        // The header only shows the current message text and binds no track.
        if (holder instanceof MessageHeaderViewHolder) {
            ((MessageHeaderViewHolder) holder).setMessage(messageResId);
            return;
        }

        // Selects this row if its track id is the chosen one. This is how an id set from outside
        // becomes a selected row on first bind, and the single selection moves to the last
        // matching row bound.
        if (isCurrentlyPlaying(position)) {
            selection.select(position);
        }
        // Flags go in before `bindItem`, because the holder's `bind` reads them.
        if (holder instanceof AlarmTrackViewHolder) {
            ((AlarmTrackViewHolder) holder).setSelected(selection.isSelected(position));
            updatePlayingState((AlarmTrackViewHolder) holder, position);
        }
        holder.bindItem(getItem(getDataPosition(position)));
    }

    /**
     * Converts an adapter position to a track index. With a header, position 4 becomes 3 and the
     * header itself becomes -1.
     */
    private int getDataPosition(int position) {
        return position - getHeaderCount();
    }

    private Track getData(int dataPosition) {
        // Returns null rather than throwing for the header's -1 or an index past the end.
        return dataPosition >= 0 && dataPosition < items.size() ? items.get(dataPosition) : null;
    }

    private void updatePlayingState(AlarmTrackViewHolder holder, int position) {
        int translatedPosition = getDataPosition(position);
        Track track = getItem(translatedPosition);

        // True for the handler's current track whether it is playing or paused.
        boolean playing = isPlayingTrack(track, translatedPosition);

        if (playing) {
            this.selectedPosition = position;
        }
        holder.setPlaying(playing);
    }

    private boolean isCurrentlyPlaying(int position) {
        Track track = getData(getDataPosition(position));
        String currentTrackId = this.currentTrackId;
        // `&&` binds tighter than `||`, so the null checks guard only the id comparison; an
        // already selected row counts regardless.
        return currentTrackId != null && track != null && currentTrackId.equals(track.getId())
                || selection.isSelected(position);
    }

    private boolean isPlayingTrack(Track track, int position) {
        return playbackHandler.isCurrentTrack(track);
    }

    @Override
    public int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return MESSAGE_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Sets `currentTrackId` to the tapped track's id when the row is now selected, and to null
     * otherwise, so a cleared row is not reselected on rebind.
     */
    public void onSelectionChanged(int position) {
        Track track = getItem(getDataPosition(position));
        if (track != null && selection.isSelected(position)) {
            this.currentTrackId = track.getId();
        } else {
            this.currentTrackId = null;
        }
    }

    void setCurrentTrackId(String currentTrackId) {
        this.currentTrackId = currentTrackId;
        // A full redraw lets the row holding the new id be found and selected wherever it sits.
        notifyDataSetChanged();
    }

    void setMessageRes(int messageResId) {
        this.messageResId = messageResId;
        // Without a header there is no row 0 to redraw.
        if (hasHeader) {
            notifyItemChanged(0);
        }
    }

    void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /** The list goes: its loader stops loading. */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        getContentLoader().cancel();
    }

    protected int getLayoutRes(int viewType) {
        if (viewType == MESSAGE_VIEW_TYPE) {
            return R.layout.list_item_select_alarm_song_message;
        }
        return R.layout.list_item_alarm_track;
    }


    /** The selected row (adapter position), -1 for none. */
    private static class Selection {
        /**
         * A single int, so selecting one row drops any other; -1 matches no adapter position.
         */
        private int selected = -1;

        void select(int position) {
            selected = position;
        }

        void clear() {
            selected = -1;
        }

        boolean isSelected(int position) {
            return position == selected;
        }
    }
}
