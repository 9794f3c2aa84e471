/*
 * Connects CarModeHomeActivity's views and click handlers to its inflated layout, using
 * ButterKnife's ViewBinder contract. bind looks up each required view by id and stores ten of them
 * in the activity's package-visible fields; it also attaches a click listener to eight views.
 * unbind clears exactly those ten fields. The description strings passed to the finder name the
 * field or handler each lookup serves, so a missing or mistyped view can be reported by name.
 */
package com.zentevio.activity.carmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.view.CarModeBookmarkedSlideshow;
import com.zentevio.view.ReplaySlideshow;
import com.zentevio.view.RhapsodyTextView;

import common.OpenPlayerClickListener;
import common.PlayFavoritesClickListener;
import common.PlayTopTracksClickListener;
import common.ExitClickListener;
import common.PlayTopGenreClickListener;
import common.PlayFeaturedClickListener;
import common.PlayOfflineFavoritesClickListener;

public class CarModeHomeActivity$$ViewBinder<T extends CarModeHomeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that gets a click listener, so the same view is stored in its field
        // and then gets its listener attached.
        View view;
        // The description names both the playerIcon field and the openPlayer handler because this
        // one view is stored and also made clickable; each listener is given the binder and the
        // target activity.
        view = finder.findRequiredView(source, R.id.car_mode_tab_mix_view, "field 'playerIcon' and method 'openPlayer'");
        target.playerIcon = view;
        view.setOnClickListener(new OpenPlayerClickListener(this, target));
        // castView converts the found View to the declared field type, here RhapsodyImageView; a
        // layout whose view has another type fails at this call instead of later in the activity.
        target.playerAlbumArt = finder.castView((View) finder.findRequiredView(source, R.id.car_mode_tab_mix_art, "field 'playerAlbumArt'"), R.id.car_mode_tab_mix_art, "field 'playerAlbumArt'");
        target.replaySlideshow = finder.castView((View) finder.findRequiredView(source, R.id.slideshow_replay, "field 'replaySlideshow'"), R.id.slideshow_replay, "field 'replaySlideshow'");
        target.bookmarkedSlideshow = finder.castView((View) finder.findRequiredView(source, R.id.slideshow_bookmarks, "field 'bookmarkedSlideshow'"), R.id.slideshow_bookmarks, "field 'bookmarkedSlideshow'");
        target.offlineBar = finder.castView((View) finder.findRequiredView(source, R.id.car_mode_related_artist_bar, "field 'offlineBar'"), R.id.car_mode_related_artist_bar, "field 'offlineBar'");
        target.tabBookmarks = finder.castView((View) finder.findRequiredView(source, R.id.tab_bookmarks, "field 'tabBookmarks'"), R.id.tab_bookmarks, "field 'tabBookmarks'");
        target.tabReplay = finder.castView((View) finder.findRequiredView(source, R.id.tab_replay, "field 'tabReplay'"), R.id.tab_replay, "field 'tabReplay'");
        target.playAnimationImageView = finder.castView((View) finder.findRequiredView(source, R.id.car_mode_tab_mix_play_image, "field 'playAnimationImageView'"), R.id.car_mode_tab_mix_play_image, "field 'playAnimationImageView'");
        view = finder.findRequiredView(source, R.id.car_mode_favorites, "field 'favoritesButton' and method 'playFavorites'");
        target.favoritesButton = view;
        view.setOnClickListener(new PlayFavoritesClickListener(this, target));
        view = finder.findRequiredView(source, R.id.car_mode_top_tracks, "field 'topTracksButton' and method 'playTopTracks'");
        target.topTracksButton = view;
        view.setOnClickListener(new PlayTopTracksClickListener(this, target));
        // The exit, top genre, featured and offline views only get listeners and are never stored
        // in a field, which is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.car_mode_exit, "method 'exit'");
        view.setOnClickListener(new ExitClickListener(this, target));
        view = finder.findRequiredView(source, R.id.car_mode_top_genre, "method 'playTopGenre'");
        view.setOnClickListener(new PlayTopGenreClickListener(this, target));
        view = finder.findRequiredView(source, R.id.car_mode_featured, "method 'playFeatured'");
        view.setOnClickListener(new PlayFeaturedClickListener(this, target));
        // car_mode_offlinebuttons is the same container that showOfflineLayout shows or disables,
        // so this listener fires only when that container is visible and enabled.
        view = finder.findRequiredView(source, R.id.car_mode_offlinebuttons, "method 'playOfflineFavorites'");
        view.setOnClickListener(new PlayOfflineFavoritesClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Clears all ten fields assigned in bind, in the same order; click listeners stay attached
        // to the views themselves.
        target.playerIcon = null;
        target.playerAlbumArt = null;
        target.replaySlideshow = null;
        target.bookmarkedSlideshow = null;
        target.offlineBar = null;
        target.tabBookmarks = null;
        target.tabReplay = null;
        target.playAnimationImageView = null;
        target.favoritesButton = null;
        target.topTracksButton = null;
    }
}
