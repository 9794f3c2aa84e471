/*
 * Binds NumberedIconView's icon and number as required views and clears them on unbind, which can
 * run only once.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NumberedIconView_ViewBinding implements Unbinder {
  private NumberedIconView target;

  public NumberedIconView_ViewBinding(NumberedIconView target, View source) {
    this.target = target;

    // The icon id is resolved from butterknife.R, and the number id from the app's R; a missing id
    // or a wrong type throws.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.numberView = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.number, "field 'numberView'", TextView.class);
  }

  @Override
  public void unbind() {
    NumberedIconView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.numberView = null;
  }
}
