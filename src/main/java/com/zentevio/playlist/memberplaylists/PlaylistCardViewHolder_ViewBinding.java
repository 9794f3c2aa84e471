/*
 * Finds the six card views by id in the row view and assigns them to the package-private fields of
 * PlaylistCardViewHolder. On unbind it nulls them and lets ContentViewHolder_ViewBinding finish
 * the teardown. Every lookup is required, so the card layout must contain each id.
 */
package com.zentevio.playlist.memberplaylists;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class PlaylistCardViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private PlaylistCardViewHolder target;

    public PlaylistCardViewHolder_ViewBinding(PlaylistCardViewHolder target, View source) {
        // The parent binding receives the row's Context, not the view.
        super(target, source.getContext());

        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.playlist_title, "field 'titleTv'", TextView.class);
        target.sampleArtistsTv = Utils.findRequiredViewAsType(source, R.id.description, "field 'sampleArtistsTv'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.playlist_image, "field 'imageView'", RhapsodyImageView.class);
        // ownerContainer is fetched as a plain View, so its type is not checked.
        target.ownerContainer = Utils.findRequiredView(source, R.id.profile_info_container, "field 'ownerContainer'");
        target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'ownerNameTv'", TextView.class);
        target.ownerAvatar = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'ownerAvatar'", ProfileImageView.class);
    }

    @Override
    public void unbind() {
        PlaylistCardViewHolder target = this.target;
        // A second unbind throws, because the first call set target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.sampleArtistsTv = null;
        target.imageView = null;
        target.ownerContainer = null;
        target.ownerNameTv = null;
        target.ownerAvatar = null;

        super.unbind();
    }
}
