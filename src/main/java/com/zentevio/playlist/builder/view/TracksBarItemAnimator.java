package com.zentevio.playlist.builder.view;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Animates only the arrival of the track just added to the bar; the other rows that the adapter
 * reports (the former last one, whose padding changes) change in place.
 */
class TracksBarItemAnimator extends DefaultItemAnimator {
    private final TracksBarView tracksBarView;

    TracksBarItemAnimator(TracksBarView tracksBarView) {
        this.tracksBarView = tracksBarView;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (tracksBarView.isCurrentTrack(holder)) {
            return super.animateAdd(holder);
        }
        dispatchAddFinished(holder);
        return false;
    }
}
