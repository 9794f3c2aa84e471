/*
 * Connects a PlaylistByTagViewHolder to its six display views by id and wires the play area to the
 * holder's play method through a debouncing click listener. On unbind it nulls the holder's
 * fields, detaches and drops the play listener, then hands off to the parent binding.
 */
package com.zentevio.playlist.taghub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class PlaylistByTagViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private PlaylistByTagViewHolder target;
    private View                    playIconContainer;

    public PlaylistByTagViewHolder_ViewBinding(final PlaylistByTagViewHolder target,
                                               View source) {
        // The parent binding is set up from the holder and the source view's context before this
        // class binds its own views.
        super(target, source.getContext());
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, naming the field
        // in the error message.
        target.tagsTv = Utils
                .findRequiredViewAsType(source, R.id.tags, "field 'tagsTv'", TextView.class);
        target.numberOfTracksTv = Utils
                .findRequiredViewAsType(source, R.id.number_of_tracks, "field 'numberOfTracksTv'",
                        TextView.class);
        target.descriptionTv = Utils
                .findRequiredViewAsType(source, R.id.description, "field 'descriptionTv'",
                        TextView.class);
        target.titleTv = Utils
                .findRequiredViewAsType(source, com.prirara.torraria.R.id.playlist_title, "field 'titleTv'", TextView.class);
        target.imageView = Utils
                .findRequiredViewAsType(source, R.id.background_image, "field 'imageView'",
                        RhapsodyImageView.class);
        target.playlistBadgeImageView = Utils
                .findRequiredViewAsType(source, com.prirara.torraria.R.id.playlist_badge, "field 'playlistBadgeImageView'",
                        ImageView.class);
        // The play area is found only to attach a click listener; it is held here rather than on
        // the holder so unbind can remove that listener.
        playIconContainer = Utils.findRequiredView(source, com.prirara.torraria.R.id.play_icon_container, "method 'play'");
        // Debouncing drops repeat taps in quick succession, so one tap starts playback once.
        playIconContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.play();
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistByTagViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind throws IllegalStateException instead of
        // running again.
        this.target = null;

        target.tagsTv = null;
        target.numberOfTracksTv = null;
        target.descriptionTv = null;
        target.titleTv = null;
        target.imageView = null;
        target.playlistBadgeImageView = null;

        // The listener is detached before the reference is dropped so the view stops holding a
        // listener that captures the holder.
        playIconContainer.setOnClickListener(null);
        playIconContainer = null;

        // Parent cleanup runs only after this class's own fields are released.
        super.unbind();
    }
}
