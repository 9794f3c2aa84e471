/*
 * Binds the fragment's views, extending the base fragment binding. After the base binds its views,
 * it looks up the required icon view as an ImageView for noContentIcon. unbind clears that field
 * before delegating to the base.
 */
package com.zentevio.playlist.edit;

import android.view.View;
import android.widget.ImageView;

import butterknife.R;
import butterknife.internal.Utils;

import com.zentevio.edittracklist.EditTracklistFragment_ViewBinding;

public class EditPlaylistTracksFragment_ViewBinding extends EditTracklistFragment_ViewBinding {
    private EditPlaylistTracksFragment target;

    public EditPlaylistTracksFragment_ViewBinding(EditPlaylistTracksFragment target, View view) {
        super(target, view);

        this.target = target;

        target.noContentIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'noContentIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditPlaylistTracksFragment target = this.target;
        // target is cleared on the first unbind, so any second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.noContentIcon = null;

        super.unbind();
    }
}
