/*
 * Connects Omnibar's upsellTv field to the omnibar_text view and routes debounced taps on it to
 * startUpgrade. unbind clears the field and the listener, and it may run only once per binding.
 */
package com.zentevio.upsell.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class Omnibar_ViewBinding implements Unbinder {
  private Omnibar target;

  private View viewOmnibarText;

  public Omnibar_ViewBinding(final Omnibar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is absent. The message names both the field and the
    // method that need it.
    view = Utils.findRequiredView(source, R.id.omnibar_text, "field 'upsellTv' and method 'startUpgrade'");
    target.upsellTv = Utils.castView(view, R.id.omnibar_text, "field 'upsellTv'", TextView.class);
    viewOmnibarText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUpgrade();
      }
    });
  }

  @Override
  public void unbind() {
    Omnibar target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upsellTv = null;

    // Removing the listener drops the anonymous class's reference to target.
    viewOmnibarText.setOnClickListener(null);
    viewOmnibarText = null;
  }
}
