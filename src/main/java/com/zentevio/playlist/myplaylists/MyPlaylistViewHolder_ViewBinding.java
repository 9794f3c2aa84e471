/*
 * Adds one required lookup, the download_status text view, on top of the shared playlist bindings
 * done by the parent constructor. On unbind this field is cleared before the parent clears its own
 * fields.
 */
package com.zentevio.playlist.myplaylists;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.PlaylistViewHolder_ViewBinding;

public class MyPlaylistViewHolder_ViewBinding extends PlaylistViewHolder_ViewBinding {
    private MyPlaylistViewHolder target;

    public MyPlaylistViewHolder_ViewBinding(MyPlaylistViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.downloadStatusTv = Utils.findRequiredViewAsType(source, R.id.download_status, "field 'downloadStatusTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MyPlaylistViewHolder target = this.target;
        // A repeat unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.downloadStatusTv = null;

        super.unbind();
    }
}
