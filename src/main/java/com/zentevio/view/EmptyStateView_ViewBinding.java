/*
 * Binds the four child views of the empty-state panel by id and type into the target's fields,
 * throwing if any one is absent or of the wrong class. unbind clears the target reference first,
 * so a second call throws IllegalStateException, and then nulls each of the four fields so the
 * panel no longer holds them through this binding.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EmptyStateView_ViewBinding implements Unbinder {
  private EmptyStateView target;

  public EmptyStateView_ViewBinding(EmptyStateView target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_empty_state, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_empty_state_title, "field 'txtTitle'", TextView.class);
    target.txtBody = Utils.findRequiredViewAsType(source, R.id.txt_empty_state_body, "field 'txtBody'", TextView.class);
    target.btnEmptyState = Utils.findRequiredViewAsType(source, R.id.btn_empty_state_action, "field 'btnEmptyState'", Button.class);
  }

  @Override
  public void unbind() {
    EmptyStateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtTitle = null;
    target.txtBody = null;
    target.btnEmptyState = null;
  }
}
