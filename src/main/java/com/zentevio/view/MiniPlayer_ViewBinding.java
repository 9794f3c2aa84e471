/*
 * Wires the mini player's views to its fields and to three click handlers. The play/pause/stop
 * button, the favorite button and the album art each get a debouncing listener that calls the
 * matching MiniPlayer method, and the binding keeps those three views so unbind can detach the
 * listeners. The endless-playback drawable is also loaded from resources here. unbind clears the
 * target first, so a second call throws, then nulls every view field and removes the three
 * listeners.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.player.ui.PlayerRootLayout;

public class MiniPlayer_ViewBinding implements Unbinder {
  private MiniPlayer target;

  /**
   * Held apart from the target's fields because unbind nulls those fields before it detaches the
   * click listeners.
   */
  private View playPauseStopView;
  private View favoriteView;
  private View artView;

  public MiniPlayer_ViewBinding(final MiniPlayer target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.mini_player_root, "field 'rootView'", PlayerRootLayout.class);
    target.contentContainer = Utils.findRequiredView(source, R.id.mini_player_content, "field 'contentContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_play_pause_stop, "field 'btnPlayPauseStop' and method 'onPlayPauseStopClick'");
    // One findRequiredView lookup serves both the field and the click listener, and castView then
    // checks the type; the message names the field and the method so a failure points at both.
    target.btnPlayPauseStop = Utils.castView(view, R.id.btn_play_pause_stop, "field 'btnPlayPauseStop'", ImageView.class);
    playPauseStopView = view;
    // The debouncing listener drops extra clicks until the main thread re-enables clicking, so a
    // quick double tap calls onPlayPauseStopClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseStopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'favoriteCurrentTrack'");
    target.btnFavorite = Utils.castView(view, R.id.btn_favorite, "field 'btnFavorite'", ImageView.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteCurrentTrack();
      }
    });
    // The bookmark button is bound as a field only; no click listener is attached to it here.
    target.btnBookmark = Utils.findRequiredViewAsType(source, R.id.btn_bookmark, "field 'btnBookmark'", ImageView.class);
    target.trackNameTv = Utils.findRequiredViewAsType(source, R.id.mini_player_track, "field 'trackNameTv'", TextView.class);
    target.trackArtistTv = Utils.findRequiredViewAsType(source, R.id.mini_player_artist, "field 'trackArtistTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.album_art, "field 'artImageView' and method 'openFullScreenPlayer'");
    target.artImageView = Utils.castView(view, R.id.album_art, "field 'artImageView'", RhapsodyImageView.class);
    artView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFullScreenPlayer();
      }
    });
    target.trackProgress = Utils.findRequiredViewAsType(source, R.id.track_progress, "field 'trackProgress'", SeekBar.class);
    target.trackLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.track_loading_progress_bar, "field 'trackLoadingProgressBar'", ProgressBar.class);
    // This is a loaded drawable rather than a view, and unbind leaves it in place.
    target.endlessDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_endless_playback_small);
  }

  @Override
  public void unbind() {
    MiniPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.contentContainer = null;
    target.btnPlayPauseStop = null;
    target.btnFavorite = null;
    target.btnBookmark = null;
    target.trackNameTv = null;
    target.trackArtistTv = null;
    target.artImageView = null;
    target.trackProgress = null;
    target.trackLoadingProgressBar = null;

    // The listeners capture the target, so removing them stops a late click from calling into a
    // mini player whose view fields are already null.
    playPauseStopView.setOnClickListener(null);
    playPauseStopView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    artView.setOnClickListener(null);
    artView = null;
  }
}
