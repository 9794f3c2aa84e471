/*
 * Adds the owner_name text view as a required lookup on top of the shared playlist bindings. On
 * unbind it nulls that field before the parent clears its own fields.
 */
package com.zentevio.playlist.myplaylists;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.PlaylistViewHolder_ViewBinding;

public class OtherPlaylistViewHolder_ViewBinding extends PlaylistViewHolder_ViewBinding {
    private OtherPlaylistViewHolder target;

    public OtherPlaylistViewHolder_ViewBinding(OtherPlaylistViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.ownerName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerName'", TextView.class);
    }

    @Override
    public void unbind() {
        OtherPlaylistViewHolder target = this.target;
        // A repeat unbind throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ownerName = null;

        super.unbind();
    }
}
