/*
 * Binds GiphyImageView's three view fields by id from the inflated layout and clears them on
 * unbind. Every lookup is required, so a layout that lacks one of the ids fails at binding time
 * and names the field. unbind holds the target only until its first call; a second call throws
 * IllegalStateException.
 */
package com.zentevio.giphy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class GiphyImageView_ViewBinding implements Unbinder {
    private GiphyImageView target;

    public GiphyImageView_ViewBinding(GiphyImageView target, View source) {
        this.target = target;

        target.staticImageView
                = Utils
                .findRequiredViewAsType(source, R.id.static_image, "field 'staticImageView'", RhapsodyImageView.class);
        target.giphyImageView
                = Utils.findRequiredViewAsType(source, R.id.giphy_image, "field 'giphyImageView'", RhapsodyImageView.class);
        target.loadingSpinnerView = Utils.findRequiredView(source, R.id.loading_spinner, "field 'loadingSpinnerView'");
    }

    @Override
    public void unbind() {
        GiphyImageView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.staticImageView = null;
        target.giphyImageView = null;
        target.loadingSpinnerView = null;
    }
}
