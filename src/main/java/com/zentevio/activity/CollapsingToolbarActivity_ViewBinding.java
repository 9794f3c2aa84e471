/*
 * Fills the three view fields of a CollapsingToolbarActivity from a source view and sets them to
 * null on unbind. Subclass bindings call this constructor first and this unbind last.
 */
package com.zentevio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prirara.torraria.R;

public class CollapsingToolbarActivity_ViewBinding implements Unbinder {
  private CollapsingToolbarActivity target;

  @UiThread
  public CollapsingToolbarActivity_ViewBinding(CollapsingToolbarActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout
    // lacking any of these views fails at bind time.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'logo'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollapsingToolbarActivity target = this.target;
    // Nulling target makes unbind single-use; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsingToolbarLayout = null;
    target.logo = null;
    target.toolbarTitle = null;
  }
}
