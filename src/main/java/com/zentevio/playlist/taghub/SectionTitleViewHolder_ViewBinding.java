/*
 * Connects a SectionTitleViewHolder to its title TextView on top of the parent binding, and on
 * unbind clears that field before the parent clears its own. A second unbind throws
 * IllegalStateException.
 */
package com.zentevio.playlist.taghub;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.internal.Utils;

import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class SectionTitleViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private SectionTitleViewHolder target;

    public SectionTitleViewHolder_ViewBinding(final SectionTitleViewHolder target,
                                              View source) {
        super(target, source.getContext());
        this.target = target;

        // Throws if the title id is missing or is not a TextView; the quoted string names the
        // field in that message.
        target.titleTv = Utils
                .findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SectionTitleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;

        // The parent's unbind runs after the title field is cleared.
        super.unbind();
    }
}
