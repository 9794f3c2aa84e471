/*
 * Fills the view holder's image, title, summary and play icon fields from the row view, after the
 * superclass binding has been set up from the view's context. On unbind it clears those fields
 * before delegating to the superclass unbind. Each lookup is required and type-checked, so a row
 * layout that is missing one of these ids fails when the binding is created.
 */
package com.zentevio.editorialpost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class EditorialPostViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private EditorialPostViewHolder target;

    public EditorialPostViewHolder_ViewBinding(EditorialPostViewHolder target, View source) {
        // The superclass receives only the context, not the row view.
        super(target, source.getContext());

        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
        target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", TextView.class);
        target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditorialPostViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.title = null;
        target.summary = null;
        target.playIcon = null;

        // This class's own fields are cleared and its target is nulled first, so a second unbind
        // throws before it reaches the superclass.
        super.unbind();
    }
}
