/*
 * Wires the car mode home screen. The constructor fills the activity's view fields and attaches
 * click listeners that call activity methods, keeping each clickable view in a private field.
 * unbind nulls the activity's fields, then detaches each listener through those saved views, so
 * the views stop holding the anonymous listeners and, through them, the activity.
 */
package com.zentevio.activity.carmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.view.IconTextView;
import com.zentevio.view.slideshow.CarModeSlideshow;

public class CarModeHomeActivity_ViewBinding implements Unbinder {
  private CarModeHomeActivity target;

  /**
   * Saved views with click listeners, kept only so unbind can detach them. Exit, genre, featured
   * and offline favorites have no matching field on the activity.
   */
  private View playerView;
  private View favoritesView;
  private View topTracksView;
  private View exitView;
  private View topGenreView;
  private View featuredView;
  private View offlineFavoritesView;

  @UiThread
  public CarModeHomeActivity_ViewBinding(CarModeHomeActivity target, View source) {
    this.target = target;

    View view;
    // Player button is both stored on the activity and clickable; the description string names
    // both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.player_button, "field 'playerIcon' and method 'openPlayer'");
    target.playerIcon = view;
    playerView = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables clicking,
    // so a double tap triggers openPlayer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPlayer();
      }
    });
    // Plain required lookups with type checks; these views get no listener and need no saved
    // reference.
    target.playerAlbumArt = Utils.findRequiredViewAsType(source, R.id.player_button_image, "field 'playerAlbumArt'", RhapsodyImageView.class);
    target.replaySlideshow = Utils.findRequiredViewAsType(source, R.id.replay_slideshow, "field 'replaySlideshow'", CarModeSlideshow.class);
    target.bookmarkedSlideshow = Utils.findRequiredViewAsType(source, R.id.bookmarked_slideshow, "field 'bookmarkedSlideshow'", CarModeSlideshow.class);
    target.offlineBar = Utils.findRequiredViewAsType(source, R.id.offline_bar_car_mode, "field 'offlineBar'", TextView.class);
    target.tabBookmarks = Utils.findRequiredViewAsType(source, R.id.bookmarks_tab_icon, "field 'tabBookmarks'", IconTextView.class);
    target.tabReplay = Utils.findRequiredViewAsType(source, R.id.recent_tab_icon, "field 'tabReplay'", IconTextView.class);
    target.playAnimationImageView = Utils.findRequiredViewAsType(source, R.id.play_animation, "field 'playAnimationImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.favorites_button, "field 'favoritesButton' and method 'playFavorites'");
    target.favoritesButton = view;
    favoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playFavorites();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_top_tracks_button, "field 'topTracksButton' and method 'playTopTracks'");
    target.topTracksButton = view;
    topTracksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTopTracks();
      }
    });
    // Only a method is bound here, so the activity gets no field for the exit button; exitView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.exit_button, "method 'exit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_genre_button_1, "method 'playTopGenre'");
    topGenreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTopGenre();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_mode_featured, "method 'playFeatured'");
    featuredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playFeatured();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_favorites_button, "method 'playOfflineFavorites'");
    offlineFavoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOfflineFavorites();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // As in the other bindings, a second unbind throws because target is already null.
    CarModeHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Every saved view has its listener removed and its reference cleared; each listener captures
    // target, so leaving one attached keeps the activity reachable from the view.
    playerView.setOnClickListener(null);
    playerView = null;
    favoritesView.setOnClickListener(null);
    favoritesView = null;
    topTracksView.setOnClickListener(null);
    topTracksView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    topGenreView.setOnClickListener(null);
    topGenreView = null;
    featuredView.setOnClickListener(null);
    featuredView = null;
    offlineFavoritesView.setOnClickListener(null);
    offlineFavoritesView = null;
  }
}
