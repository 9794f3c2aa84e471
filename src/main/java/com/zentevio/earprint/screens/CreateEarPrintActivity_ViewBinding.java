/*
 * Binds CreateEarPrintActivity's title view and close button, routing close taps to onCloseClick
 * through a debouncing listener. The title id comes from Butter Knife's R class and the close
 * button's id from the app's. unbind clears both fields and the listener, and throws if called
 * twice.
 */
package com.zentevio.earprint.screens;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateEarPrintActivity_ViewBinding implements Unbinder {
  private CreateEarPrintActivity target;

  private View btnCloseView;

  public CreateEarPrintActivity_ViewBinding(final CreateEarPrintActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    // The close button is kept both in the activity field and here, so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, com.prirara.torraria.R.id.btn_close, "field 'closeBtnView' and method 'onCloseClick'");
    target.closeBtnView = view;
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateEarPrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.closeBtnView = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
