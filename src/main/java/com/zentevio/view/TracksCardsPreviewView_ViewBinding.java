/*
 * Adds tracksView to the parent binding, looked up by id tracks. unbind clears this class's field
 * before delegating to the parent, and a second call throws.
 */
package com.zentevio.view;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class TracksCardsPreviewView_ViewBinding extends ContentListPreviewView_ViewBinding {

    private TracksCardsPreviewView target;

    public TracksCardsPreviewView_ViewBinding(TracksCardsPreviewView target, View source) {
        // The parent binding assigns its own fields first, then this class binds tracksView.
        super(target, source);
        this.target = target;
        target.tracksView = Utils.findRequiredViewAsType(source, R.id.tracks, "field 'tracksView'", TrackCardLimitedSizeListView.class);
    }

    @Override
    public void unbind() {
        final TracksCardsPreviewView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tracksView = null;
        // Called last so the parent can clear its own fields and state as well.
        super.unbind();
    }
}
