/*
 * Fills the genre holder's subtitle field after the base binding has filled the image, title and
 * overflow fields, and clears it again in unbind.
 */
package com.zentevio.artistlist;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class ArtistWithGenreViewHolder_ViewBinding extends GenericArtistViewHolder_ViewBinding {
    private ArtistWithGenreViewHolder target;

    public ArtistWithGenreViewHolder_ViewBinding(ArtistWithGenreViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.subtitleTv = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subtitleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ArtistWithGenreViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first makes a second unbind throw. The subtitle is cleared before the
            // base unbind clears the shared fields.
            this.target = null;
            target.subtitleTv = null;
            super.unbind();
        }
    }
}
