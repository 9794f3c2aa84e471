/*
 * Binds UpsellActivity's six TextView fields to their layout ids. Three of them, title, content
 * and status, are only looked up and cast. The other three also get debounced click listeners:
 * positive calls startUpgrade, negative calls close, and already_a_member calls
 * startAnonymousSigninActivity. unbind nulls every field, detaches the three listeners and refuses
 * to run twice.
 */
package com.zentevio.upsell.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class UpsellActivity_ViewBinding implements Unbinder {
  private UpsellActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View viewUpsellButtonPositive;

  private View viewUpsellButtonNegative;

  private View viewAlreadyAMember;

  public UpsellActivity_ViewBinding(final UpsellActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout change surfaces at binding time.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.upsell_title, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.upsell_content, "field 'contentTv'", TextView.class);
    // Each clickable view is looked up first and cast second, so one lookup serves both the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.upsell_button_positive, "field 'positiveButtonTv' and method 'startUpgrade'");
    target.positiveButtonTv = Utils.castView(view, R.id.upsell_button_positive, "field 'positiveButtonTv'", TextView.class);
    viewUpsellButtonPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.upsell_button_negative, "field 'negativeButtonTv' and method 'close'");
    target.negativeButtonTv = Utils.castView(view, R.id.upsell_button_negative, "field 'negativeButtonTv'", TextView.class);
    viewUpsellButtonNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.already_a_member, "field 'alreadyAMemberTv' and method 'startAnonymousSigninActivity'");
    target.alreadyAMemberTv = Utils.castView(view, R.id.already_a_member, "field 'alreadyAMemberTv'", TextView.class);
    viewAlreadyAMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAnonymousSigninActivity();
      }
    });
    target.upsellStatusTv = Utils.findRequiredViewAsType(source, R.id.upsell_status, "field 'upsellStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UpsellActivity target = this.target;
    // This guard makes a second call fail instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the work starts, so even an unbind that fails partway cannot be
    // repeated.
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.positiveButtonTv = null;
    target.negativeButtonTv = null;
    target.alreadyAMemberTv = null;
    target.upsellStatusTv = null;

    // Each listener is removed before its view reference is dropped, which releases the captured
    // activity.
    viewUpsellButtonPositive.setOnClickListener(null);
    viewUpsellButtonPositive = null;
    viewUpsellButtonNegative.setOnClickListener(null);
    viewUpsellButtonNegative = null;
    viewAlreadyAMember.setOnClickListener(null);
    viewAlreadyAMember = null;
  }
}
