/*
 * Shows a track row that adds a line naming the genre that led to the recommendation. The caller
 * sets the genre with setRecommendation, and the base bindTrack fills the usual track fields
 * before this class writes the explanation.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.Track;
import com.zentevio.recycler.ContentAdapter;

class RecommendedTracksViewHolder extends TrackViewHolder {
    @BindView(R.id.recommendation_explanation)
    TextView recommendationExplanationTv;

    /**
     * Kept between binds, so a recycled holder reuses the previous genre unless setRecommendation
     * is called again.
     */
    private ContentGenre recommendation;

    RecommendedTracksViewHolder(View itemView, ContentAdapter contentAdapter) {
        super(itemView, contentAdapter);
    }

    /**
     * Must be called before bindTrack to take effect; passing null clears the explanation on the
     * next bind.
     */
    void setRecommendation(ContentGenre recommendation) {
        this.recommendation = recommendation;
    }

    @Override
    public void bindTrack(Track track) {
        super.bindTrack(track);

        // Without a recommendation, the explanation is cleared.
        if (recommendation != null) {
            final String name = recommendation.getName();
            // The genre name is formatted into the recommended_because_you_like string.
            recommendationExplanationTv.setText(itemView.getContext().getString(R.string.recommended_because_you_like, name));
        } else {
            recommendationExplanationTv.setText("");
        }
    }

    public static int getLayoutResId() {
        return R.layout.list_item_recommended_track;
    }
}
