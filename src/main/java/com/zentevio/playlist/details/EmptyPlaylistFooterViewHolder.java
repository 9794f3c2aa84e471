/*
 * Displays a fixed message string in a recycler row typed for Track items. The text comes from the
 * constructor and is written into the bound text view on every bind, whatever item is bound.
 */
package com.zentevio.playlist.details;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.recycler.viewholder.ContentViewHolder;

public class EmptyPlaylistFooterViewHolder extends ContentViewHolder<Track> {
    @BindView(R.id.empty_playlist_message)
    TextView messageTextView;

    private final String message;

    public EmptyPlaylistFooterViewHolder(View view, String message) {
        super(view, null);
        this.message = message;
    }

    @Override
    protected void bindView(View view) {
        messageTextView.setText(message);
    }

    /**
     * Static, so callers can get the layout to inflate before any holder exists.
     */
    public static int getLayoutResId() {
        return R.layout.empty_state_playlist;
    }
}
