/*
 * Assigns WizardButton's icon and background circle from the inflated view_wizard_button layout,
 * and unbind clears both. The icon id comes from ButterKnife's R class and the circle id from the
 * app's R class.
 */
package com.zentevio.playlist.builder.wizard;

import android.view.View;
import android.widget.ImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WizardButton_ViewBinding implements Unbinder {
  private WizardButton target;

  public WizardButton_ViewBinding(WizardButton target, View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
    target.bgCircleImageView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.background_circle, "field 'bgCircleImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WizardButton target = this.target;
    // Calling unbind twice throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.bgCircleImageView = null;
  }
}
