/*
 * Connects TasteOverlapView's seven view fields to views found in the source, and attaches click
 * listeners to two more views that are not stored as fields. Each required view is looked up and
 * cast by the same id. A missing or wrongly typed view therefore fails while binding, and the
 * message names the field or method. unbind clears only the seven fields.
 */
package com.zentevio.profile.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.ibex.ProfileImageView;

import o.OpenRecommendedTracksListener;
import o.PlayTracksListener;

public class TasteOverlapView$$ViewBinder<T extends TasteOverlapView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690324, "field 'playBestTv'");
    target.playBestTv = finder.castView(view, 2131690324, "field 'playBestTv'");
    view = finder.findRequiredView(source, 2131689988, "field 'overlapPercentTv'");
    target.overlapPercentTv = finder.castView(view, 2131689988, "field 'overlapPercentTv'");
    view = finder.findRequiredView(source, 2131690318, "field 'overlapProgressBar'");
    target.overlapProgressBar = finder.castView(view, 2131690318, "field 'overlapProgressBar'");
    view = finder.findRequiredView(source, 2131690320, "field 'profileImageOther'");
    target.profileImageOther = finder.castView(view, 2131690320, "field 'profileImageOther'");
    view = finder.findRequiredView(source, 2131690319, "field 'profileImageMe'");
    target.profileImageMe = finder.castView(view, 2131690319, "field 'profileImageMe'");
    view = finder.findRequiredView(source, 2131690322, "field 'overlapArtistsTv'");
    target.overlapArtistsTv = finder.castView(view, 2131690322, "field 'overlapArtistsTv'");
    view = finder.findRequiredView(source, 2131690321, "field 'weBothLikeTv'");
    target.weBothLikeTv = finder.castView(view, 2131690321, "field 'weBothLikeTv'");
    // These two views are only click targets: each gets a listener built from this binder and the
    // target, and neither is kept on the target.
    view = finder.findRequiredView(source, 2131690204, "method 'openRecommendedTracks'");
    view.setOnClickListener(new OpenRecommendedTracksListener(this, target));
    view = finder.findRequiredView(source, 2131690323, "method 'playTracksByUser'");
    view.setOnClickListener(new PlayTracksListener(this, target));
  }

  /**
   * The two listeners from bind remain on their views; only the stored references are dropped.
   */
  @Override public void unbind(T target) {
    target.playBestTv = null;
    target.overlapPercentTv = null;
    target.overlapProgressBar = null;
    target.profileImageOther = null;
    target.profileImageMe = null;
    target.overlapArtistsTv = null;
    target.weBothLikeTv = null;
  }
}
