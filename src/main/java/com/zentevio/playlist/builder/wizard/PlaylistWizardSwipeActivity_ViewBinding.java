/*
 * Connects PlaylistWizardSwipeActivity's annotated fields and click handlers to views in the
 * inflated layout. The constructor looks up each required view by id and assigns it to the
 * activity. It gives the mute and retry views debounced listeners that call onMuteUnmuteClick and
 * retry. unbind clears those fields and listeners so the activity no longer holds views. The add
 * and remove buttons get no listener here; the activity attaches its own clickListener to them.
 */
package com.zentevio.playlist.builder.wizard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.cardStack.CardStackLayout;

public class PlaylistWizardSwipeActivity_ViewBinding implements Unbinder {
  private PlaylistWizardSwipeActivity target;

  /**
   * Kept only so unbind can detach the mute listener.
   */
  private View muteUnmuteView;

  /**
   * Kept only so unbind can detach the retry listener.
   */
  private View retryView;

  public PlaylistWizardSwipeActivity_ViewBinding(final PlaylistWizardSwipeActivity target,
      View source) {
    this.target = target;

    View view;
    target.cardStackLayout = Utils.findRequiredViewAsType(source, R.id.album_art_card_stack, "field 'cardStackLayout'", CardStackLayout.class);
    target.trackNameTv = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'trackNameTv'", TextView.class);
    target.artistNameTv = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistNameTv'", TextView.class);
    target.albumNameTv = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'albumNameTv'", TextView.class);
    // The mute view is stored in the activity field and in muteUnmuteView, so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.mute_unmute, "field 'muteUnmuteBtn' and method 'onMuteUnmuteClick'");
    target.muteUnmuteBtn = view;
    muteUnmuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMuteUnmuteClick();
      }
    });
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    target.addTrackBtn = Utils.findRequiredViewAsType(source, R.id.add_track, "field 'addTrackBtn'", WizardButton.class);
    target.removeTrackBtn = Utils.findRequiredViewAsType(source, R.id.remove_track, "field 'removeTrackBtn'", WizardButton.class);
    target.errorContainer = Utils.findRequiredView(source, R.id.error_loading_root, "field 'errorContainer'");
    target.metadataContainer = Utils.findRequiredView(source, R.id.metadata_container, "field 'metadataContainer'");
    // The retry view has no activity field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.retry, "method 'retry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistWizardSwipeActivity target = this.target;
    // A second unbind throws instead of passing silently, because the target was set to null by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardStackLayout = null;
    target.trackNameTv = null;
    target.artistNameTv = null;
    target.albumNameTv = null;
    target.muteUnmuteBtn = null;
    target.progressBarContainer = null;
    target.addTrackBtn = null;
    target.removeTrackBtn = null;
    target.errorContainer = null;
    target.metadataContainer = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    muteUnmuteView.setOnClickListener(null);
    muteUnmuteView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
