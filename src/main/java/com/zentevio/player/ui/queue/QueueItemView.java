/*
 * Lays out a horizontal row in code: a name-over-artist text column that fills the spare width,
 * then a sort icon at the right end. Callers fill the row with playerTrack, dim it with setIsValid
 * and bold the name through playerState, and each call only restyles views made in the
 * constructor.
 */
package com.zentevio.player.ui.queue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;

/**
 * One row of the play queue, built in code: the track's name and artist, and a handle that starts
 * a drag. The current track's name is bold while it plays; a track that can't be played is dimmed.
 */
public class QueueItemView extends LinearLayout {

    private final TextView trackName;
    private final TextView artistName;
    private final ImageView dragHandle;

    public QueueItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding on each side.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        trackName = new TextView(context);
        artistName = new TextView(context);
        texts.addView(trackName);
        texts.addView(artistName);
        // A width of 0 with weight 1 gives the text column all the width the handle leaves, so
        // long names never push the handle off the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        dragHandle = new ImageView(context);
        dragHandle.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        addView(dragHandle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void playerTrack(PlayerTrack track) {
        trackName.setText(track.trackName);
        artistName.setText(track.artistName);
    }

    public void setIsValid(boolean isValid) {
        // Alpha applies to the whole row, handle included.
        setAlpha(isValid ? 1f : 0.4f);
    }

    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void playerState(PlayerState state) {
        // A null state counts as not playing; the null typeface keeps the default family and only
        // changes its style.
        trackName.setTypeface(null, state != null && state.isPlaying() ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void onStartDrag(View.OnTouchListener listener) {
        // Only the handle gets this touch listener, so touches elsewhere on the row still reach
        // the click listener.
        dragHandle.setOnTouchListener(listener);
    }

}
