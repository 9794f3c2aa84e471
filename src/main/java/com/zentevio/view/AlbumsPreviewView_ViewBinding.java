/*
 * Extends the parent preview binding with the two album rows. The parent binds first, and unbind
 * clears this class's fields before delegating. A missing id for either row makes construction
 * throw.
 */
package com.zentevio.view;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class AlbumsPreviewView_ViewBinding extends ContentListPreviewView_ViewBinding {
    private AlbumsPreviewView target;

    public AlbumsPreviewView_ViewBinding(AlbumsPreviewView target, View source) {
        super(target, source);
        this.target = target;

        target.albumsFirstRowView = Utils.findRequiredViewAsType(source, R.id.albums_first_row, "field 'albumsFirstRowView'", AlbumLimitedSizeListView.class);
        target.albumsSecondRowView = Utils.findRequiredViewAsType(source, R.id.albums_second_row, "field 'albumsSecondRowView'", AlbumLimitedSizeListView.class);
    }

    @Override
    public void unbind() {
        AlbumsPreviewView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumsFirstRowView = null;
        target.albumsSecondRowView = null;

        // super.unbind runs last, so the parent's fields are released after this class's fields.
        super.unbind();
    }
}
