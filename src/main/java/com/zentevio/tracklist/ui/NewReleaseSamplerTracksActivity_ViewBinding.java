/*
 * Copies this activity's app bar, recycler layout and header image from the inflated view into its
 * fields, after the parent binding has done its own lookups, and clears them again on unbind. Each
 * lookup is a required ButterKnife lookup that fails when the view is missing or has another type.
 * Unbind works once; a second call throws.
 */
package com.zentevio.tracklist.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.NeverBlankImageView;
import com.zentevio.recycler.ContentRecyclerLayout;

public class NewReleaseSamplerTracksActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
    /**
     * Kept so unbind can null the bound fields; null afterwards marks the bindings as cleared.
     */
    private NewReleaseSamplerTracksActivity target;

    public NewReleaseSamplerTracksActivity_ViewBinding(NewReleaseSamplerTracksActivity target, View source) {
        super(target, source);
        this.target = target;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImage'", NeverBlankImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NewReleaseSamplerTracksActivity target = this.target;
        if (target != null) {
            // Cleared before the fields and the parent binding, so any later call reaches the
            // throw below.
            this.target = null;
            target.appBarLayout = null;
            target.recyclerLayout = null;
            target.headerImage = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
