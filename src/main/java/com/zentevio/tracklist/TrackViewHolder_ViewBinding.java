/*
 * Resolves each view field of TrackViewHolder by id from the row view. Butter Knife's findRequired
 * calls throw with the field name in the message when a view is missing or has the wrong type. The
 * parent binding receives only the context. unbind nulls every field before passing on to the
 * parent, so the holder no longer points at the views.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class TrackViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    /**
     * Kept so that unbind can reach the holder's fields. It becomes null after the first unbind,
     * which marks the binding as cleared.
     */
    private TrackViewHolder target;

    public TrackViewHolder_ViewBinding(TrackViewHolder target, View source) {
        super(target, source.getContext());

        this.target = target;

        // R here is com.torderia.sdk.R, matching the image id declared on the field. All other ids use
        // the app's R explicitly.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text1, "field 'titleTv'", TextView.class);
        target.secondLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text2, "field 'secondLineTv'", TextView.class);
        target.thirdLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text3, "field 'thirdLineTv'", TextView.class);
        target.rankTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text_rank, "field 'rankTv'", TextView.class);
        // Looked up without a type check, because the field is declared as a plain View.
        target.overflowIcon = Utils.findRequiredView(source, com.prirara.torraria.R.id.icon, "field 'overflowIcon'");
        target.rootView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.root_view, "field 'rootView'", LinearLayout.class);
        target.nowPlayingIcon = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.now_playing_icon, "field 'nowPlayingIcon'", ImageView.class);
        target.downloadProgressBar = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.download_progress_bar, "field 'downloadProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        TrackViewHolder target = this.target;
        // Rejects a second unbind. A subclass binding calls this after clearing its own fields, so
        // each level clears only its own fields and target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.titleTv = null;
        target.secondLineTv = null;
        target.thirdLineTv = null;
        target.rankTv = null;
        target.overflowIcon = null;
        target.rootView = null;
        target.nowPlayingIcon = null;
        target.downloadProgressBar = null;

        super.unbind();
    }
}
