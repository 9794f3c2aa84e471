/*
 * Extends the parent view-holder binding so the title view is bound after the parent's own setup.
 * The parent receives the row's context rather than the view.
 */
package com.zentevio.debug;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.internal.Utils;

import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class DebugViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private DebugViewHolder target;

    public DebugViewHolder_ViewBinding(DebugViewHolder target, View source) {
        super(target, source.getContext());
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    }

    public void unbind() {
        DebugViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The subclass field is cleared first and super.unbind runs last, which undoes the
        // bindings in the reverse of the constructor's order.
        target.titleTv = null;
        super.unbind();
    }
}
