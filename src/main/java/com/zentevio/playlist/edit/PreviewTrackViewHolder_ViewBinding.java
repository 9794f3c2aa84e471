/*
 * Fills the holder's fields with required lookups, which throw if a view is missing or of the
 * wrong type. The play/pause view serves both a field and a click method. It is looked up once,
 * cast, stored, and given a debouncing click listener that calls target.onClick. unbind nulls
 * every field and removes the click listener; a second unbind throws because target is cleared on
 * the first.
 */
package com.zentevio.playlist.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RoundedCornerImageView;

public class PreviewTrackViewHolder_ViewBinding implements Unbinder {

    private PreviewTrackViewHolder target;

    private View playPauseView;

    public PreviewTrackViewHolder_ViewBinding(final PreviewTrackViewHolder target, View source) {
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.binding_text1, "field 'titleTv'", TextView.class);
        target.artistTv = Utils.findRequiredViewAsType(source, R.id.binding_text2, "field 'artistTv'", TextView.class);
        target.albumTv = Utils.findRequiredViewAsType(source, R.id.binding_text3, "field 'albumTv'", TextView.class);
        target.trackImage = Utils.findRequiredViewAsType(source, com.torderia.sdk.R.id.image, "field 'trackImage'", RoundedCornerImageView.class);
        // The message names both the field and the onClick method, since this one view serves
        // both.
        View view = Utils.findRequiredView(source, R.id.play_pause_icon, "field 'playPauseIcon' and method 'onClick'");
        target.playPauseIcon = Utils.castView(view, R.id.play_pause_icon, "field 'playPauseIcon'", ImageView.class);
        // Kept so unbind can remove the click listener from this exact view.
        this.playPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.nowPlayingIcon = Utils.findRequiredViewAsType(source, R.id.now_playing_icon, "field 'nowPlayingIcon'", ImageView.class);
        target.dragHandle = Utils.findRequiredView(source, R.id.drag_handle, "field 'dragHandle'");
    }

    @Override
    public void unbind() {
        PreviewTrackViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleTv = null;
        target.artistTv = null;
        target.albumTv = null;
        target.trackImage = null;
        target.playPauseIcon = null;
        target.nowPlayingIcon = null;
        target.dragHandle = null;
        // Removing the listener stops later clicks from reaching the released holder.
        this.playPauseView.setOnClickListener(null);
        this.playPauseView = null;
    }

}
