/*
 * Fills the full-player activity's view fields and pixel dimensions from a layout source, and
 * clears the view fields again on unbind. bind looks up each view by id through the Finder, casts
 * it to the field's type and stores it on the target, then reads three dimension resources from
 * the source's context. unbind nulls only the view references. The three int padding and offset
 * fields keep their values. A target is expected to be bound before it is unbound.
 */
package com.zentevio.activity.player;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;

public class PlayerBaseActivity$$ViewBinder<T extends PlayerBaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description, which the Finder uses in its error message when a
   * required view is missing or has the wrong type. A layout without any one of these ids
   * therefore stops the bind at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id-to-field pair here must match the @Bind annotation on the target's field. Note that
    // R.id.player_service fills trackTimeContainer.
    view = finder.findRequiredView(source, R.id.album_art_viewpager, "field 'cAlbumArtViewPager'");
    target.cAlbumArtViewPager = finder.castView(view, R.id.album_art_viewpager, "field 'cAlbumArtViewPager'");
    view = finder.findRequiredView(source, R.id.full_player_root, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.full_player_root, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.player_service, "field 'trackTimeContainer'");
    target.trackTimeContainer = finder.castView(view, R.id.player_service, "field 'trackTimeContainer'");
    view = finder.findRequiredView(source, R.id.track_title, "field 'trackTitleView'");
    target.trackTitleView = finder.castView(view, R.id.track_title, "field 'trackTitleView'");
    view = finder.findRequiredView(source, R.id.artist_name, "field 'artistNameView'");
    target.artistNameView = finder.castView(view, R.id.artist_name, "field 'artistNameView'");
    view = finder.findRequiredView(source, R.id.playback_container, "field 'playbackContainerView'");
    target.playbackContainerView = finder.castView(view, R.id.playback_container, "field 'playbackContainerView'");
    view = finder.findRequiredView(source, R.id.play_pause, "field 'btnPlayPause'");
    target.btnPlayPause = finder.castView(view, R.id.play_pause, "field 'btnPlayPause'");
    view = finder.findRequiredView(source, R.id.previous, "field 'btnPrevious'");
    target.btnPrevious = finder.castView(view, R.id.previous, "field 'btnPrevious'");
    view = finder.findRequiredView(source, R.id.next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.favorite, "field 'btnFavorite'");
    target.btnFavorite = finder.castView(view, R.id.favorite, "field 'btnFavorite'");
    view = finder.findRequiredView(source, R.id.bt_overflow, "field 'btnOverflow'");
    target.btnOverflow = finder.castView(view, R.id.bt_overflow, "field 'btnOverflow'");
    view = finder.findRequiredView(source, R.id.shuffle, "field 'btnShuffle'");
    target.btnShuffle = finder.castView(view, R.id.shuffle, "field 'btnShuffle'");
    view = finder.findRequiredView(source, R.id.repeat, "field 'btnRepeat'");
    target.btnRepeat = finder.castView(view, R.id.repeat, "field 'btnRepeat'");
    view = finder.findRequiredView(source, R.id.bt_thumbsup, "field 'btnThumbsUp'");
    target.btnThumbsUp = finder.castView(view, R.id.bt_thumbsup, "field 'btnThumbsUp'");
    view = finder.findRequiredView(source, R.id.bt_thumbsdown, "field 'btnThumbsDown'");
    target.btnThumbsDown = finder.castView(view, R.id.bt_thumbsdown, "field 'btnThumbsDown'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'trackSeekBar'");
    target.trackSeekBar = finder.castView(view, R.id.seek_bar, "field 'trackSeekBar'");
    view = finder.findRequiredView(source, R.id.play_pause_loading, "field 'trackLoadingProgressBar'");
    target.trackLoadingProgressBar = finder.castView(view, R.id.play_pause_loading, "field 'trackLoadingProgressBar'");
    // The dimensions come from the source's own context, so they follow that context's
    // configuration. getDimensionPixelSize rounds to whole pixels, so the values can be passed
    // straight to setPadding.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.paddingPlayPause = res.getDimensionPixelSize(R.dimen.player_play_pause_padding);
    target.paddingPlayPauseOffset = res.getDimensionPixelSize(R.dimen.player_play_pause_padding_offset);
    target.albumArtHeightOffset = res.getDimensionPixelSize(R.dimen.player_album_art_scroll_offset);
  }

  /**
   * Only fields that hold views are cleared, so after unbind any update method that touches them
   * would dereference null until the next bind.
   */
  @Override public void unbind(final T target) {
    target.cAlbumArtViewPager = null;
    target.rootView = null;
    target.trackTimeContainer = null;
    target.trackTitleView = null;
    target.artistNameView = null;
    target.playbackContainerView = null;
    target.btnPlayPause = null;
    target.btnPrevious = null;
    target.btnNext = null;
    target.btnFavorite = null;
    target.btnOverflow = null;
    target.btnShuffle = null;
    target.btnRepeat = null;
    target.btnThumbsUp = null;
    target.btnThumbsDown = null;
    target.trackSeekBar = null;
    target.trackLoadingProgressBar = null;
  }
}
