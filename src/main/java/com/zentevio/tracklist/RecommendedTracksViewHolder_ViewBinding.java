/*
 * Binds the recommendation text view on top of the base track row binding, and clears it again in
 * unbind before the base unbind runs.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class RecommendedTracksViewHolder_ViewBinding extends TrackViewHolder_ViewBinding {
    private RecommendedTracksViewHolder target;

    public RecommendedTracksViewHolder_ViewBinding(RecommendedTracksViewHolder target, View source) {
        super(target, source);

        this.target = target;
        // A required lookup; a layout without this id makes binding throw.
        target.recommendationExplanationTv = Utils.findRequiredViewAsType(source, R.id.recommendation_explanation, "field 'recommendationExplanationTv'", TextView.class);
    }

    @Override
    public void unbind() {
        RecommendedTracksViewHolder target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.recommendationExplanationTv = null;

        super.unbind();
    }
}
