/*
 * Connects UpsellTestActivity to its layout: it fills eight view fields and connects four buttons
 * to the activity's handler methods. The constructor does every lookup, so a missing or mistyped
 * id fails at bind time with an IllegalStateException that names the field or method. Each
 * clickable view is kept in its own field so that unbind can detach its listener later. unbind may
 * run only once; it clears the fields and listeners it set.
 */
package com.zentevio.upsell.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class UpsellTestActivity_ViewBinding implements Unbinder {
  private UpsellTestActivity target;

  private View playbackFailedView;
  private View inactiveSubscriptionView;
  private View expiredTrialView;
  private View myMusicView;

  public UpsellTestActivity_ViewBinding(final UpsellTestActivity target, View source) {
    this.target = target;

    // The local view is reused for each button, so each lookup's result is copied into its own
    // field before the listener is attached.
    View view;
    target.createPlaylistInfo = Utils.findRequiredViewAsType(source, R.id.create_playlist, "field 'createPlaylistInfo'", UpsellInfoView.class);
    target.favoriteInfo = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favoriteInfo'", UpsellInfoView.class);
    target.downloadInfo = Utils.findRequiredViewAsType(source, R.id.download, "field 'downloadInfo'", UpsellInfoView.class);
    target.addToLibraryInfo = Utils.findRequiredViewAsType(source, R.id.add_to_library, "field 'addToLibraryInfo'", UpsellInfoView.class);
    target.isFrictionlessTv = Utils.findRequiredViewAsType(source, R.id.is_frictionless_trial, "field 'isFrictionlessTv'", TextView.class);
    target.wasFrictionlessTv = Utils.findRequiredViewAsType(source, R.id.was_frictionless_trial, "field 'wasFrictionlessTv'", TextView.class);
    target.isUnnamedTv = Utils.findRequiredViewAsType(source, R.id.is_unnamed, "field 'isUnnamedTv'", TextView.class);
    target.trialDaysLeftTv = Utils.findRequiredViewAsType(source, R.id.trial_days_left, "field 'trialDaysLeftTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playback_failed, "method 'showPlaybackValidationFailedUpsell'");
    playbackFailedView = view;
    // Each button gets its own debounced listener that calls one handler on the target captured by
    // the constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPlaybackValidationFailedUpsell();
      }
    });
    view = Utils.findRequiredView(source, R.id.inactive_subscription, "method 'showInactiveSubscriptionUpsell'");
    inactiveSubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInactiveSubscriptionUpsell();
      }
    });
    view = Utils.findRequiredView(source, R.id.expired_trial, "method 'showExpiredTrialUpsell'");
    expiredTrialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showExpiredTrialUpsell();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_music, "method 'showMyMusicUpsell'");
    myMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMyMusicUpsell();
      }
    });
  }

  @Override
  public void unbind() {
    UpsellTestActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's bound fields are nulled so it stops holding the views after unbind.
    target.createPlaylistInfo = null;
    target.favoriteInfo = null;
    target.downloadInfo = null;
    target.addToLibraryInfo = null;
    target.isFrictionlessTv = null;
    target.wasFrictionlessTv = null;
    target.isUnnamedTv = null;
    target.trialDaysLeftTv = null;

    // Clearing each listener drops the activity reference captured by that listener, and then the
    // stored view is released.
    playbackFailedView.setOnClickListener(null);
    playbackFailedView = null;
    inactiveSubscriptionView.setOnClickListener(null);
    inactiveSubscriptionView = null;
    expiredTrialView.setOnClickListener(null);
    expiredTrialView = null;
    myMusicView.setOnClickListener(null);
    myMusicView = null;
  }
}
