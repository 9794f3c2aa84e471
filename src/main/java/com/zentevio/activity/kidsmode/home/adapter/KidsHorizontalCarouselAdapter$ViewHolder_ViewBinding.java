/*
 * Binds the carousel ViewHolder's one image view by id and clears it on unbind, which may run only
 * once.
 */
package com.zentevio.activity.kidsmode.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class KidsHorizontalCarouselAdapter$ViewHolder_ViewBinding implements Unbinder {
    private KidsHorizontalCarouselAdapter.ViewHolder target;

    public KidsHorizontalCarouselAdapter$ViewHolder_ViewBinding(KidsHorizontalCarouselAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the layout lacks kids_home_carousel_image or that view is not a
        // RhapsodyImageView.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.kids_home_carousel_image, "field 'imageView'", RhapsodyImageView.class);
    }

    @Override
    public void unbind() {
        KidsHorizontalCarouselAdapter.ViewHolder target = this.target;
        // A repeated unbind throws here instead of nulling an already released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
