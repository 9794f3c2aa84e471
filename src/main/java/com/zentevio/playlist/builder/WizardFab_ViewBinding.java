/*
 * Binds WizardFab's fab and backgroundCircle fields to views found by id in source, and throws if
 * either is missing or has another type. unbind clears both fields and throws if it is called a
 * second time.
 */
package com.zentevio.playlist.builder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirara.torraria.R;

public class WizardFab_ViewBinding implements Unbinder {
  private WizardFab target;

  @UiThread
  public WizardFab_ViewBinding(WizardFab target, View source) {
    this.target = target;

    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.backgroundCircle = Utils.findRequiredViewAsType(source, R.id.background_circle, "field 'backgroundCircle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WizardFab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.backgroundCircle = null;
  }
}
