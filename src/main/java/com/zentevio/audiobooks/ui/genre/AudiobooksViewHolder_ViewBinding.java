/*
 * Assigns the album section holder's see-all header, header label and album list views from the
 * item view, and clears all three on unbind.
 */
package com.zentevio.audiobooks.ui.genre;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.AlbumLimitedSizeListView;

public class AudiobooksViewHolder_ViewBinding implements Unbinder {
    private AudiobooksViewHolder target;

    public AudiobooksViewHolder_ViewBinding(AudiobooksViewHolder target, View source) {
        this.target = target;

        // The see-all header is looked up untyped because the holder uses it only to attach a
        // click listener.
        target.viewSeeAllHeader = Utils.findRequiredView(
                source, R.id.header_albums, "field 'viewSeeAllHeader'");
        target.txtHeader = Utils.findRequiredViewAsType(
                source, R.id.header_albums_label, "field 'txtHeader'",
                TextView.class);
        target.limitedSizeListView = Utils.findRequiredViewAsType(
                source, R.id.albums_list, "field 'limitedSizeListView'",
                AlbumLimitedSizeListView.class);
    }

    @Override
    public void unbind() {
        AudiobooksViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // This binding has no base binding to unbind, so clearing the three fields ends the
        // unbind. A second call throws because target is already null.
        this.target = null;

        target.viewSeeAllHeader = null;
        target.txtHeader = null;
        target.limitedSizeListView = null;
    }
}
