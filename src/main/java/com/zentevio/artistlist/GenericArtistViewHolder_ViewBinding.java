/*
 * Looks up the generic artist holder's image, title and overflow views in the row view and assigns
 * them to the holder, then nulls them all on unbind.
 */
package com.zentevio.artistlist;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class GenericArtistViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private GenericArtistViewHolder target;

    public GenericArtistViewHolder_ViewBinding(GenericArtistViewHolder target, View source) {
        // The base binding is given only the row view's context, not the view itself.
        super(target, source.getContext());
        this.target = target;

        // These ids must match the @BindView ids in GenericArtistViewHolder, including the
        // com.torderia.sdk.R id for the image.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
        // Each findRequired lookup fails with an error naming the field when the id is absent, and
        // the typed lookups also fail when the view is of another class.
        target.titleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.tv_title, "field 'titleTv'", TextView.class);
        target.overflowIcon = Utils.findRequiredView(source, com.prirara.torraria.R.id.overflow_icon, "field 'overflowIcon'");
    }

    @Override
    public void unbind() {
        GenericArtistViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first makes a repeated unbind throw instead of clearing the fields
            // twice.
            this.target = null;
            target.imageView = null;
            target.titleTv = null;
            target.overflowIcon = null;
            super.unbind();
        }
    }
}
