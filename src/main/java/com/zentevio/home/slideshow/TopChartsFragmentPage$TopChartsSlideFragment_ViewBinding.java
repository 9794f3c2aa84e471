/*
 * Attaches the artist_names TextView to the top-charts slide fragment, in addition to the views
 * the parent binding attaches, and detaches it again on unbind. The view passed in must contain
 * artist_names.
 */
package com.zentevio.home.slideshow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class TopChartsFragmentPage$TopChartsSlideFragment_ViewBinding extends HomeSlideFragment_ViewBinding {
    private TopChartsFragmentPage.TopChartsSlideFragment fragment;

    public TopChartsFragmentPage$TopChartsSlideFragment_ViewBinding(TopChartsFragmentPage.TopChartsSlideFragment fragment, View view) {
        super(fragment, view);
        this.fragment = fragment;
        fragment.artistNamesTv = Utils.findRequiredViewAsType(view, R.id.artist_names, "field 'artistNamesTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TopChartsFragmentPage.TopChartsSlideFragment fragment = this.fragment;
        if (fragment != null) {
            // Clearing the reference first means any second unbind reaches the exception below.
            this.fragment = null;
            fragment.artistNamesTv = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
