/*
 * Adds the artists row to the parent preview binding and releases it in unbind before the parent's
 * own fields. A missing or wrongly typed artists view makes construction throw.
 */
package com.zentevio.view;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class ArtistsPreviewView_ViewBinding extends ContentListPreviewView_ViewBinding {
    private ArtistsPreviewView target;

    public ArtistsPreviewView_ViewBinding(ArtistsPreviewView target, View source) {
        super(target, source);
        this.target = target;

        target.artistsView = Utils.findRequiredViewAsType(source, R.id.artists, "field 'artistsView'", ArtistLimitedSizeListView.class);
    }

    @Override
    public void unbind() {
        ArtistsPreviewView target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.artistsView = null;

        super.unbind();
    }
}
