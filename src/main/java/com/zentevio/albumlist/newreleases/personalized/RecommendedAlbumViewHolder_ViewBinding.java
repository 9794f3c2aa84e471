/*
 * Fills the eight view fields of a recommended album row from that row's layout, failing on any
 * view that is missing or has the wrong type, and sets the fields back to null on unbind.
 */
package com.zentevio.albumlist.newreleases.personalized;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class RecommendedAlbumViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {

    private RecommendedAlbumViewHolder target;

    public RecommendedAlbumViewHolder_ViewBinding(final RecommendedAlbumViewHolder target,
                                                  final View source) {
        // The base binding receives the target and the context taken from the row view.
        super(target, source.getContext());
        this.target = target;

        // Typed lookups cast the found view to the declared class, and the string names the field
        // in the failure message.
        target.explanationTv = Utils.findRequiredViewAsType(source,
                R.id.recommendation_explanation, "field 'explanationTv'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source,
                com.prirara.torraria.R.id.image, "field 'image'", RhapsodyImageView.class);
        target.firstLineTv = Utils.findRequiredViewAsType(source,
                com.prirara.torraria.R.id.title, "field 'firstLineTv'", TextView.class);
        target.secondLineTv = Utils.findRequiredViewAsType(source,
                R.id.subtitle, "field 'secondLineTv'", TextView.class);
        target.thirdLineTv = Utils.findRequiredViewAsType(source,
                R.id.third_line_text, "field 'thirdLineTv'", TextView.class);
        // These two lookups are untyped because the fields are plain Views.
        target.downloadedFlag = Utils.findRequiredView(source,
                R.id.downloaded_flag, "field 'downloadedFlag'");
        target.overflowIcon = Utils.findRequiredView(source,
                R.id.overflow_icon, "field 'overflowIcon'");
        target.downloadProgressBar = Utils.findRequiredViewAsType(source,
                R.id.download_progress_bar, "field 'downloadProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        RecommendedAlbumViewHolder target = this.target;
        // Calling unbind twice throws, because the target reference is dropped before the fields
        // are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once the fields are null, the holder no longer refers to the row's views.
        target.explanationTv = null;
        target.image = null;
        target.firstLineTv = null;
        target.secondLineTv = null;
        target.thirdLineTv = null;
        target.downloadedFlag = null;
        target.overflowIcon = null;
        target.downloadProgressBar = null;

        // The base binding is unbound after all eight fields are cleared.
        super.unbind();
    }
}
