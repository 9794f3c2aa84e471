/*
 * Fills a LicensesActivity's contributors layout and link text view from a source view, and sets
 * both to null on unbind.
 */
package com.zentevio.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class LicensesActivity_ViewBinding implements Unbinder {
  private LicensesActivity target;

  @UiThread
  public LicensesActivity_ViewBinding(LicensesActivity target, View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong view type throws here, when binding, rather
    // than later.
    target.licensesContributorsLinearLayout = Utils.findRequiredViewAsType(source, R.id.licenses_contributors, "field 'licensesContributorsLinearLayout'", LinearLayout.class);
    target.licensesLinkTextView = Utils.findRequiredViewAsType(source, R.id.licenses_link, "field 'licensesLinkTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicensesActivity target = this.target;
    // The target reference is cleared before the fields, so any second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licensesContributorsLinearLayout = null;
    target.licensesLinkTextView = null;
  }
}
