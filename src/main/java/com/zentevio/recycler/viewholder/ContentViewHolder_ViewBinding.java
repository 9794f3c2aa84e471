package com.zentevio.recycler.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the rows' bindings: ContentViewHolder itself binds no view, so this only keeps the
 * target until unbind. The rows' bindings pass the row's context.
 */
public class ContentViewHolder_ViewBinding implements Unbinder {
    private ContentViewHolder target;

    public ContentViewHolder_ViewBinding(ContentViewHolder target, View source) {
        this(target, source.getContext());
    }

    public ContentViewHolder_ViewBinding(ContentViewHolder target, Context context) {
        this.target = target;
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
