/*
 * Binder for ReplaySlideFragment. On top of the views the HomeSlideFragment binder attaches, it
 * finds the content type and content name TextViews by id, failing with the quoted field
 * description if either is missing. unbind nulls both fields and its target, then calls
 * super.unbind. A second call throws IllegalStateException.
 */
package com.zentevio.home.slideshow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class ReplayFragmentPage$ReplaySlideFragment_ViewBinding extends HomeSlideFragment_ViewBinding {
    private ReplayFragmentPage.ReplaySlideFragment target;

    public ReplayFragmentPage$ReplaySlideFragment_ViewBinding(ReplayFragmentPage.ReplaySlideFragment target, View source) {
        super(target, source);

        this.target = target;

        target.contentTypeTv = Utils.findRequiredViewAsType(source, R.id.content_type, "field 'contentTypeTv'", TextView.class);
        target.contentNameTv = Utils.findRequiredViewAsType(source, R.id.content_name, "field 'contentNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ReplayFragmentPage.ReplaySlideFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTypeTv = null;
        target.contentNameTv = null;

        super.unbind();
    }
}
