/*
 * Copies this activity's app bar, recycler layout, overlap-percent text and artist header image
 * from the inflated view into its fields after the parent binding's lookups, and nulls them on
 * unbind. Each lookup is a required ButterKnife lookup that fails when the view is missing or has
 * another type, so the layout must contain all four ids. Unbind may run once; a second call
 * throws.
 */
package com.zentevio.tracklist.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentRecyclerLayout;

public class RecommendedTracksByUserActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private RecommendedTracksByUserActivity target;

    public RecommendedTracksByUserActivity_ViewBinding(RecommendedTracksByUserActivity target, View source) {
        super(target, source);
        this.target = target;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
        target.overlapPercentView = Utils.findRequiredViewAsType(source, R.id.overlap_percent, "field 'overlapPercentView'", TextView.class);
        target.artistHeaderImage = Utils.findRequiredViewAsType(source, R.id.artist_image, "field 'artistHeaderImage'", RhapsodyImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RecommendedTracksByUserActivity target = this.target;
        if (target != null) {
            // Cleared before the fields and the parent unbind, so any later call throws below.
            this.target = null;
            target.appBarLayout = null;
            target.recyclerLayout = null;
            target.overlapPercentView = null;
            target.artistHeaderImage = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
