/*
 * Binds DontShowAgainDialogLayout's checkbox and converts three dimension resources into pixel
 * values on the target.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class DontShowAgainDialogLayout_ViewBinding implements Unbinder {
  private DontShowAgainDialogLayout target;

  public DontShowAgainDialogLayout_ViewBinding(DontShowAgainDialogLayout target, View source) {
    this.target = target;

    target.doNotShowCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_do_not_show, "field 'doNotShowCheckBox'", AppCompatCheckBox.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize turns the dimension into whole pixels for the current display density.
    // Left and right share the large value, while the top uses the medium one.
    target.paddingLeft = res.getDimensionPixelSize(R.dimen.padding_large);
    target.paddingRight = res.getDimensionPixelSize(R.dimen.padding_large);
    target.paddingTop = res.getDimensionPixelSize(R.dimen.padding_medium);
  }

  @Override
  public void unbind() {
    DontShowAgainDialogLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the checkbox is cleared; the padding ints are plain values and stay as they are.
    target.doNotShowCheckBox = null;
  }
}
