/*
 * Extends the home slide binding with the favorites slide's artist-name view. The base constructor
 * binds the shared image, title and click targets first, and then artistNamesTv is looked up as a
 * required view. unbind clears it before delegating to the base, and throws if the bindings were
 * already cleared.
 */
package com.zentevio.home.slideshow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class FavoritesFragmentPage$FavoritesSlideFragment_ViewBinding extends HomeSlideFragment_ViewBinding {
    private FavoritesFragmentPage.FavoritesSlideFragment target;

    public FavoritesFragmentPage$FavoritesSlideFragment_ViewBinding(FavoritesFragmentPage.FavoritesSlideFragment target, View source) {
        super(target, source);

        this.target = target;

        target.artistNamesTv = Utils.findRequiredViewAsType(source, R.id.artist_names, "field 'artistNamesTv'", TextView.class);
    }

    @Override
    public void unbind() {
        FavoritesFragmentPage.FavoritesSlideFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.artistNamesTv = null;

        super.unbind();
    }
}
