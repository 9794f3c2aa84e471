/*
 * Binder for NewUserSlideFragment. The HomeSlideFragment binder attaches the shared views first,
 * then this one finds the artist names TextView. unbind clears this field and the target before
 * calling super.unbind, so the shared fields are released last. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.zentevio.home.slideshow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class NewUserFragmentPage$NewUserSlideFragment_ViewBinding extends HomeSlideFragment_ViewBinding {
    private NewUserFragmentPage.NewUserSlideFragment target;

    public NewUserFragmentPage$NewUserSlideFragment_ViewBinding(NewUserFragmentPage.NewUserSlideFragment target,
                                                                View source) {
        super(target, source);

        this.target = target;

        target.artistNamesTv = Utils.findRequiredViewAsType(source, R.id.artist_names, "field 'artistNamesTv'", TextView.class);
    }

    @Override
    public void unbind() {
        NewUserFragmentPage.NewUserSlideFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.artistNamesTv = null;

        super.unbind();
    }
}
