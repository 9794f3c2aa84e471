/*
 * Looks up the holder's five views by id in the row layout and assigns them to its fields, then
 * clears them on unbind. Each lookup throws an exception naming the field if the id is absent or
 * the view is of another class, so the layout must contain all five views. After unbind the stored
 * target is null, and calling unbind again throws IllegalStateException.
 */
package com.zentevio.debug.playlistradio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class PlaylistRadioDebugViewHolder_ViewBinding implements Unbinder {
    private PlaylistRadioDebugViewHolder target;

    public PlaylistRadioDebugViewHolder_ViewBinding(PlaylistRadioDebugViewHolder target, View source) {
        this.target = target;

        target.trackImageView = Utils.findRequiredViewAsType(source, R.id.track_image, "field 'trackImageView'", RhapsodyImageView.class);
        target.trackNameTextView = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'trackNameTextView'", TextView.class);
        target.trackArtistTextView = Utils.findRequiredViewAsType(source, R.id.track_artist, "field 'trackArtistTextView'", TextView.class);
        target.trackTypeTextView = Utils.findRequiredViewAsType(source, R.id.track_type, "field 'trackTypeTextView'", TextView.class);
        target.nowPlayingIcon = Utils.findRequiredViewAsType(source, R.id.now_playing_icon, "field 'nowPlayingIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlaylistRadioDebugViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so the holder is no longer referenced from here and
        // a repeated unbind is detected.
        this.target = null;

        target.trackImageView = null;
        target.trackNameTextView = null;
        target.trackArtistTextView = null;
        target.trackTypeTextView = null;
        target.nowPlayingIcon = null;
    }
}
