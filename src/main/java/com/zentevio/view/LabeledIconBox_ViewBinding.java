/*
 * Binds the icon and title views by id and type into the box's fields, throwing if either is
 * absent. unbind nulls the stored target first, so a repeated call throws IllegalStateException,
 * and then clears both fields.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LabeledIconBox_ViewBinding implements Unbinder {
  private LabeledIconBox target;

  public LabeledIconBox_ViewBinding(LabeledIconBox target, View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LabeledIconBox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTv = null;
  }
}
