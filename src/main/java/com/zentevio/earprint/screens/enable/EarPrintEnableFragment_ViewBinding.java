/*
 * Connects the fragment's switch field and both listeners to views found in the inflated layout,
 * and undoes all of it in unbind. The constructor keeps the views it attached listeners to, so
 * that unbind can detach them. A second call to unbind throws IllegalStateException, because the
 * first call has already cleared target.
 */
package com.zentevio.earprint.screens.enable;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EarPrintEnableFragment_ViewBinding implements Unbinder {
  private EarPrintEnableFragment target;

  private View enableEarPrintSwitchView;

  private View doneButtonView;

  public EarPrintEnableFragment_ViewBinding(final EarPrintEnableFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.enable_earprint_switch, "field 'enableEarPrintSwitch' and method 'onEnableEarprint'");
    target.enableEarPrintSwitch = Utils.castView(view, R.id.enable_earprint_switch, "field 'enableEarPrintSwitch'", SwitchCompat.class);
    enableEarPrintSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onEnableEarprint(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDoneClick'");
    doneButtonView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap cannot show two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    EarPrintEnableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field is what lets the fragment's null check in onScreenExit tell a cleared view
    // apart from an unchecked switch.
    target.enableEarPrintSwitch = null;

    ((CompoundButton) enableEarPrintSwitchView).setOnCheckedChangeListener(null);
    enableEarPrintSwitchView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
