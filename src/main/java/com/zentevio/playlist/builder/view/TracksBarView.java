/*
 * Shows a horizontal strip of track images that the user cannot scroll by touch; it scrolls only
 * from code. It owns the track list used by the adapter and hands that same list out through
 * getTracks. Each change notifies the adapter by position so item animations can run, then
 * smooth-scrolls. An item's padding depends on whether it is first or last, so when the last
 * position changes, the neighbouring item is rebound as well. addTrack also records the newest
 * track as current, which isCurrentTrack checks.
 */
package com.zentevio.playlist.builder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TracksBarView extends RecyclerView {

    /**
     * The adapter reads this list and getTracks returns it directly, so callers see every later
     * change and any change they make.
     */
    private final List<Track> tracks = new LinkedList<>();
    /**
     * Set only by addTrack; setInitialTracks and removeTrack leave it unchanged.
     */
    private Track currentTrack = null;

    public TracksBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        setAdapter(new TrackAdapter());
        setItemAnimator(new TracksBarItemAnimator(this));
        blockTouchScroll();
    }

    /**
     * The listener consumes every touch, so the user cannot drag the strip. setOnClickListener
     * later replaces it with one that also consumes every touch.
     */
    private void blockTouchScroll() {
        setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public void addTrack(final Track track) {
        currentTrack = track;
        tracks.add(track);

        // The former last item had the outer end padding, so it is rebound too. Adding to 3 tracks
        // makes the size 4, rebinds position 2 and inserts position 3.
        if (tracks.size() > 1) {
            getAdapter().notifyItemChanged(tracks.size() - 2);
        }
        getAdapter().notifyItemInserted(tracks.size() - 1);

        scrollToEnd();
    }

    /**
     * currentTrack is not reset here, so it can still point at a track from before.
     */
    public void setInitialTracks(final List<Track> tracks) {
        this.tracks.clear();
        this.tracks.addAll(tracks);
        getAdapter().notifyDataSetChanged();

        scrollToEnd();
    }

    public void removeTrack(final Track track) {
        final List<Integer> indicesToRemove = new ArrayList<>();

        // Collected from the end so that removing by index keeps the remaining indices valid
        for (int i = tracks.size() - 1; i >= 0; i--) {
            // Ids are compared ignoring case, and every match is collected, so duplicates are all
            // removed.
            if (tracks.get(i).getId().equalsIgnoreCase(track.getId())) {
                indicesToRemove.add(i);
            }
        }
        for (final int index : indicesToRemove) {
            // index is a primitive int, so this removes by position and not by object. With
            // matches at 1 and 3, the list holds [3, 1]; removing 3 first keeps position 1 valid.
            tracks.remove(index);
            getAdapter().notifyItemRemoved(index);
        }
        if (indicesToRemove.isEmpty()) {
            return;
        }
        // The item now last is rebound, because its padding depends on being last.
        if (!tracks.isEmpty()) {
            getAdapter().notifyItemChanged(tracks.size() - 1);
        }

        // The first collected index is the highest one removed, and the strip scrolls back toward
        // that point.
        final int lastScrollIndex = indicesToRemove.get(0);
        smoothScrollToPosition(lastScrollIndex);
    }

    boolean isCurrentTrack(final RecyclerView.ViewHolder viewHolder) {
        // Uses an exact-case equals, unlike the case-insensitive match in removeTrack.
        final Track track = tracks.get(viewHolder.getAdapterPosition());
        return currentTrack != null && currentTrack.getId().equals(track.getId());
    }

    /**
     * Replaces the scroll-blocking listener with one that still returns true, so scrolling stays
     * blocked. Any gesture that ends in ACTION_UP, a drag included, counts as a click.
     */
    @Override public void setOnClickListener(final OnClickListener listener) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onClick(v);
                }
                return true;
            }
        });
    }

    private void scrollToEnd() {
        // An empty bar has no end to scroll to (position -1 is refused).
        if (!tracks.isEmpty()) {
            smoothScrollToPosition(tracks.size() - 1);
        }
    }

    private class TrackAdapter extends RecyclerView.Adapter<TrackViewHolder> {

        @Override public TrackViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
            final View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_bar_track, parent, false);
            return new TrackViewHolder(view);
        }

        @Override public void onBindViewHolder(final TrackViewHolder holder, final int position) {
            final Track track = tracks.get(position);
            holder.imageView.loadImage(track);

            final int outsideMargin = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.padding_tracks_bar_outside);
            final int insideMargin = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.padding_tracks_bar_item_side);
            // Position 0 gets the outer padding on the left and the inner padding on the right,
            // the last item gets the outer padding on the right, and the rest get the inner
            // padding on the right. With a single track, position 0 wins, so that track gets the
            // outer left and inner right padding.
            if (position == 0) {
                holder.itemView.setPadding(outsideMargin, 0, insideMargin, 0);
            } else if (position == tracks.size() - 1){
                holder.itemView.setPadding(0, 0, outsideMargin, 0);
            } else {
                holder.itemView.setPadding(0, 0, insideMargin, 0);
            }
        }

        @Override public int getItemCount() {
            return tracks.size();
        }

        @Override public long getItemId(final int position) {
            return tracks.get(position).getId().hashCode();
        }
    }

    private class TrackViewHolder extends RecyclerView.ViewHolder {

        final RhapsodyImageView imageView;

        TrackViewHolder(final View itemView) {
            super(itemView);
            imageView = (RhapsodyImageView) itemView.findViewById(R.id.minibar_image);
        }

    }

}
