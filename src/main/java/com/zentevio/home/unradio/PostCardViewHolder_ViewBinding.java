/*
 * Finds the image and title views inside a carousel post card and assigns them to
 * PostCardViewHolder, then clears them on unbind before the parent binding is released. The two
 * ids come from different R classes, and the card layout must contain both.
 */
package com.zentevio.home.unradio;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torderia.sdk.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class PostCardViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private PostCardViewHolder holder;

    public PostCardViewHolder_ViewBinding(PostCardViewHolder holder, View source) {
        // The parent binding receives only the item view's context, not the view itself.
        super(holder, source.getContext());
        this.holder = holder;
        holder.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
        holder.titleTv = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        PostCardViewHolder holder = this.holder;
        if (holder != null) {
            // Nulling holder first means any further unbind reaches the exception below.
            this.holder = null;
            holder.imageView = null;
            holder.titleTv = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
