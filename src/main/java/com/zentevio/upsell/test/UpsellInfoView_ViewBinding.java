/*
 * Connects an UpsellInfoView to its layout by filling its three text fields and making the whole
 * card clickable. The constructor does the lookups and adds the listener, and unbind undoes both.
 * The binding holds the card as its target until unbind clears it.
 */
package com.zentevio.upsell.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class UpsellInfoView_ViewBinding implements Unbinder {
  private UpsellInfoView target;

  private View sourceView;

  public UpsellInfoView_ViewBinding(final UpsellInfoView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or has the
    // wrong type.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.isEnabledTv = Utils.findRequiredViewAsType(source, R.id.is_enabled, "field 'isEnabledTv'", TextView.class);
    target.isPayIncentiveTv = Utils.findRequiredViewAsType(source, R.id.is_pay_incentive, "field 'isPayIncentiveTv'", TextView.class);
    sourceView = source;
    // The listener is placed on the source view itself, not a child, and it debounces rapid
    // repeated taps.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUpsellActivity();
      }
    });
  }

  @Override
  public void unbind() {
    UpsellInfoView target = this.target;
    // A second unbind fails, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.isEnabledTv = null;
    target.isPayIncentiveTv = null;

    // Removing the listener also drops the card reference that the anonymous listener captured.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
