/*
 * Extends the collapsing-toolbar binding with the four views TrendingTracksActivity declares: the
 * app bar, recycler layout, header image and title. Each is found by id in the source view and
 * cast to its field's type. The superclass constructor runs first and binds its own fields. unbind
 * clears this class's fields and then calls the superclass unbind, and a second unbind throws
 * before reaching the superclass.
 */
package com.zentevio.profile.listenernetwork.recommendedtracks;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.NeverBlankImageView;
import com.zentevio.recycler.ContentRecyclerLayout;

public class TrendingTracksActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
    private TrendingTracksActivity target;

    public TrendingTracksActivity_ViewBinding(TrendingTracksActivity target, View source) {
        super(target, source);
        this.target = target;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.artist_image, "field 'headerImage'", NeverBlankImageView.class);
        // The title id comes from butterknife's R class rather than the app's.
        target.titleTv = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TrendingTracksActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.appBarLayout = null;
        target.recyclerLayout = null;
        target.headerImage = null;
        target.titleTv = null;
        // Called last, so the base binding releases its fields only after this level's fields are
        // cleared.
        super.unbind();
    }
}
