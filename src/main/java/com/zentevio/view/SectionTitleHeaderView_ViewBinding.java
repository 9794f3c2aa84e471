/*
 * Assigns SectionTitleHeaderView's root, title and see-all views from source, and fails at bind
 * time if an id is missing or has the wrong type. A one-time unbind nulls them again.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class SectionTitleHeaderView_ViewBinding implements Unbinder {

    private SectionTitleHeaderView target;

    public SectionTitleHeaderView_ViewBinding(SectionTitleHeaderView target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
        target.titleTextView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleTextView'", TextView.class);
        target.seeAllTextView = Utils.findRequiredViewAsType(source, R.id.see_all, "field 'seeAllTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SectionTitleHeaderView target = this.target;
        // Since target is nulled right after this check, a second unbind always throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.titleTextView = null;
        target.seeAllTextView = null;
    }
}
