/*
 * Binds the image and title views of one artist list item to the fields of
 * ArtistLimitedSizeListView, and clears them on unbind, which may run only once. No click
 * listeners are set here.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class ArtistLimitedSizeListView_ViewBinding implements Unbinder {
    private ArtistLimitedSizeListView target;

    public ArtistLimitedSizeListView_ViewBinding(ArtistLimitedSizeListView target, View source) {
        this.target = target;

        // Throws if the item layout lacks either id or holds a view of another type there.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.tv_title, "field 'titleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ArtistLimitedSizeListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.titleTextView = null;
    }
}
