/*
 * Finds the settings activity's list, empty message and create button in the layout, and sends
 * create clicks to onCreateNewClick through a debouncing listener. unbind clears those three
 * fields and the listener, and may be called only once.
 */
package com.zentevio.earprint.screens.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EarPrintSettingsActivity_ViewBinding implements Unbinder {
  private EarPrintSettingsActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's field has been set to
   * null.
   */
  private View createNewView;

  public EarPrintSettingsActivity_ViewBinding(final EarPrintSettingsActivity target, View source) {
    this.target = target;

    View view;
    // The list view must be a RecyclerView, or binding fails.
    target.earPrintsRecyclerView = Utils.findRequiredViewAsType(source, R.id.earprints, "field 'earPrintsRecyclerView'", RecyclerView.class);
    target.noEarprintsMessageView = Utils.findRequiredView(source, R.id.no_earprints_message, "field 'noEarprintsMessageView'");
    view = Utils.findRequiredView(source, R.id.btn_create_new, "field 'createNewButton' and method 'onCreateNewClick'");
    target.createNewButton = view;
    createNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewClick();
      }
    });
  }

  @Override
  public void unbind() {
    EarPrintSettingsActivity target = this.target;
    // unbind sets target to null at its end, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.earPrintsRecyclerView = null;
    target.noEarprintsMessageView = null;
    target.createNewButton = null;

    createNewView.setOnClickListener(null);
    createNewView = null;

    this.target = null;
  }
}
