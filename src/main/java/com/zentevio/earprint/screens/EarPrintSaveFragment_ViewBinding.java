/*
 * Binds the save fragment's name input and save button, and wires save and start-over taps through
 * debouncing listeners to onSaveClick and onStartOverClick. unbind clears the two fields, detaches
 * both listeners and throws IllegalStateException if already called.
 */
package com.zentevio.earprint.screens;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.TorrariaTextInputLayout;

public class EarPrintSaveFragment_ViewBinding implements Unbinder {
  private EarPrintSaveFragment target;

  private View btnSaveView;

  private View btnStartOverView;

  public EarPrintSaveFragment_ViewBinding(final EarPrintSaveFragment target, View source) {
    this.target = target;

    View view;
    // The name input must be a TorrariaTextInputLayout, or the lookup fails.
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.earprint_name, "field 'nameTextInputLayout'", TorrariaTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveButtonView' and method 'onSaveClick'");
    target.saveButtonView = view;
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    // Start over has no fragment field; its view is kept only here so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_start_over, "method 'onStartOverClick'");
    btnStartOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartOverClick();
      }
    });
  }

  @Override
  public void unbind() {
    EarPrintSaveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextInputLayout = null;
    target.saveButtonView = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnStartOverView.setOnClickListener(null);
    btnStartOverView = null;
  }
}
