/*
 * Binds MiniPlayer's annotated view fields to views found by id in its inflated layout, following
 * ButterKnife's ViewBinder contract. bind looks up each required view, casts it to the field's
 * type and stores it on the target. For the play/pause, favorite and art views, it also installs a
 * click listener built from this binder and the target. unbind nulls every field that bind set.
 */
package com.zentevio.view;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;

import common.PlayPauseClickListener;
import common.FavoriteClickListener;
import common.ArtClickListener;

public class MiniPlayer$$ViewBinder<T extends MiniPlayer> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.rootView = finder.castView(finder.findRequiredView(source, R.id.player_root, "field 'rootView'"),
                R.id.player_root, "field 'rootView'");
        View view;
        // The view is kept in a local so the same instance gets both the cast field and the click
        // listener.
        view = finder.findRequiredView(source, R.id.player_btn_play_pause, "field 'btnPlayPauseStop' and method 'onPlayPauseStopClick'");
        target.btnPlayPauseStop = finder.castView(view, R.id.player_btn_play_pause, "field 'btnPlayPauseStop'");
        // Clicks reach the target's onPlayPauseStopClick through the method reference handed to
        // the listener.
        view.setOnClickListener(new PlayPauseClickListener(this, target::onPlayPauseStopClick));
        view = finder.findRequiredView(source, R.id.player_btn_favorite, "field 'btnFavorite' and method 'favoriteCurrentTrack'");
        target.btnFavorite = finder.castView(view, R.id.player_btn_favorite, "field 'btnFavorite'");
        view.setOnClickListener(new FavoriteClickListener(this, target));
        target.trackNameTv = finder.castView(finder.findRequiredView(source, R.id.player_track_name_tv, "field 'trackNameTv'"),
                R.id.player_track_name_tv, "field 'trackNameTv'");
        target.trackArtistTv = finder.castView(finder.findRequiredView(source, R.id.player_track_artist_tv, "field 'trackArtistTv'"),
                R.id.player_track_artist_tv, "field 'trackArtistTv'");
        view = finder.findRequiredView(source, R.id.player_img_art, "field 'artImageView' and method 'openFullScreenPlayer'");
        target.artImageView = finder.castView(view, R.id.player_img_art, "field 'artImageView'");
        view.setOnClickListener(new ArtClickListener(this, target));
        target.trackProgress = finder.castView(finder.findRequiredView(source, R.id.player_track_progress, "field 'trackProgress'"),
                R.id.player_track_progress, "field 'trackProgress'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners installed in bind stay attached to the
        // views.
        target.rootView = null;
        target.btnPlayPauseStop = null;
        target.btnFavorite = null;
        target.trackNameTv = null;
        target.trackArtistTv = null;
        target.artImageView = null;
        target.trackProgress = null;
    }
}
