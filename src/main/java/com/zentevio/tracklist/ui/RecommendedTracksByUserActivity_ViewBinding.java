package com.zentevio.tracklist.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.ContentRecyclerLayout;

/**
 * Binds the four view fields of the recommended-tracks screen. A missing or mistyped view id
 * throws during construction.
 */
public class RecommendedTracksByUserActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
    private RecommendedTracksByUserActivity target;

    public RecommendedTracksByUserActivity_ViewBinding(RecommendedTracksByUserActivity target2, View source) {
        super(target2, source);
        this.target = target2;
        target2.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target2.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
        target2.overlapPercentView = Utils.findRequiredViewAsType(source, R.id.overlap_percent, "field 'overlapPercentView'", TextView.class);
        target2.artistHeaderImage = Utils.findRequiredViewAsType(source, R.id.artist_image, "field 'artistHeaderImage'", RhapsodyImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // A second unbind throws IllegalStateException. The subclass fields are cleared before
        // super.unbind releases the base bindings.
        RecommendedTracksByUserActivity target2 = this.target;
        if (target2 != null) {
            this.target = null;
            target2.appBarLayout = null;
            target2.recyclerLayout = null;
            target2.overlapPercentView = null;
            target2.artistHeaderImage = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
