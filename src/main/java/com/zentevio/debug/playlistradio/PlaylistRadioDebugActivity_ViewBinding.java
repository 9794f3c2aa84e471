/*
 * Connects the activity's two view fields to views found in the inflated layout, and clears them
 * again on unbind. findRequiredViewAsType throws an exception naming the field if an id is missing
 * or the view has another type. unbind may run only once, because a second call finds target
 * already null and throws.
 */
package com.zentevio.debug.playlistradio;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PlaylistRadioDebugActivity_ViewBinding implements Unbinder {
    private PlaylistRadioDebugActivity target;

    public PlaylistRadioDebugActivity_ViewBinding(PlaylistRadioDebugActivity target, View source) {
        this.target = target;

        target.trackCountTextView = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCountTextView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlaylistRadioDebugActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.trackCountTextView = null;
        target.recyclerView = null;
    }
}
