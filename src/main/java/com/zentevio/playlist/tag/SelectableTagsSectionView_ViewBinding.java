/*
 * Connects a SelectableTagsSectionView to its title TextView and tag layout by finding each by id
 * in the source view, and sets both fields back to null on unbind. Because target is cleared on
 * the first unbind, a second call throws IllegalStateException.
 */
package com.zentevio.playlist.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevio.view.tag.SelectableTagLayout;

public class SelectableTagsSectionView_ViewBinding implements Unbinder {
    private SelectableTagsSectionView target;

    public SelectableTagsSectionView_ViewBinding(SelectableTagsSectionView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted string names the field in that error message.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.tag_layout, "field 'tagLayout'", SelectableTagLayout.class);
    }

    @Override
    public void unbind() {
        SelectableTagsSectionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.tagLayout = null;
    }
}
