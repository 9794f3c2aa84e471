/*
 * Finds the intro activity's views in the inflated layout and sends clicks on the cancel and
 * create buttons to onCancelClick and onCreateClick through debouncing listeners. unbind undoes
 * this by clearing the four view fields and both click listeners, and it may be called only once.
 */
package com.zentevio.earprint.screens.intro;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EarPrintIntroActivity_ViewBinding implements Unbinder {
  private EarPrintIntroActivity target;

  /**
   * Kept apart from the activity's fields so that unbind can still remove the listener after those
   * fields are set to null.
   */
  private View cancelView;

  private View createView;

  public EarPrintIntroActivity_ViewBinding(final EarPrintIntroActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtnTextView' and method 'onCancelClick'");
    // The cancel view must be a TextView, because castView fails otherwise and names the field in
    // its message.
    target.cancelBtnTextView = Utils.castView(view, R.id.btn_cancel, "field 'cancelBtnTextView'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.bodyTextContainer = Utils.findRequiredView(source, R.id.body_text_container, "field 'bodyTextContainer'");
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'createBtnView' and method 'onCreateClick'");
    target.createBtnView = view;
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateClick();
      }
    });
  }

  @Override
  public void unbind() {
    EarPrintIntroActivity target = this.target;
    // A second unbind throws here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bodyTextContainer = null;
    target.cancelBtnTextView = null;
    target.titleTextView = null;
    target.createBtnView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    createView.setOnClickListener(null);
    createView = null;

    this.target = null;
  }
}
