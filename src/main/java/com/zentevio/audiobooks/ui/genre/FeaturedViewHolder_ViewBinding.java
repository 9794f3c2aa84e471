/*
 * Assigns the featured holder's slideshow view from the item view and clears it on unbind. It is
 * the only view this section binds.
 */
package com.zentevio.audiobooks.ui.genre;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.SlideshowView;

public class FeaturedViewHolder_ViewBinding implements Unbinder {
    private FeaturedViewHolder target;

    public FeaturedViewHolder_ViewBinding(FeaturedViewHolder target, View source) {
        this.target = target;

        target.slideshowView = Utils.findRequiredViewAsType(
                source, R.id.featured_slideshow, "field 'slideshowView'",
                SlideshowView.class);
    }

    @Override
    public void unbind() {
        FeaturedViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Once target is nulled, any later unbind throws instead of clearing a stale holder.
        this.target = null;

        target.slideshowView = null;
    }
}
