/*
 * Connects CountDownView's two text fields to the views with ids previous_value and next_value in
 * the given source view. unbind clears them again. It throws if unbind is called a second time,
 * because target is then null.
 */
package com.zentevio.earprint.screens.hearingtest.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class CountDownView_ViewBinding implements Unbinder {
  private CountDownView target;

  public CountDownView_ViewBinding(CountDownView target, View source) {
    this.target = target;

    // The required lookup fails instead of leaving the field null when the id is missing or is not
    // a TextView.
    target.previousValueTextView = Utils.findRequiredViewAsType(source, R.id.previous_value, "field 'previousValueTextView'", TextView.class);
    target.nextValueTextView = Utils.findRequiredViewAsType(source, R.id.next_value, "field 'nextValueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CountDownView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previousValueTextView = null;
    target.nextValueTextView = null;
  }
}
