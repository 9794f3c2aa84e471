/*
 * Looks up the two profile views by id and stores them in the holder's fields. This happens after
 * the parent binding has filled the track views. unbind clears these two fields and then passes on
 * to the parent's unbind.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;

public class TrackFromUserViewHolder_ViewBinding extends TrackViewHolder_ViewBinding {
    private TrackFromUserViewHolder target;

    public TrackFromUserViewHolder_ViewBinding(TrackFromUserViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", ProfileImageView.class);
        target.profileNameView = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileNameView'", TextView.class);
    }

    @Override
    public void unbind() {
        TrackFromUserViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently
        // clearing already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImageView = null;
        target.profileNameView = null;

        super.unbind();
    }
}
