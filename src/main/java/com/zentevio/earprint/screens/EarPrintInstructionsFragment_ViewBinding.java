/*
 * Binds the instructions fragment's subtitle, body container, footer and start button, with start
 * taps routed through a debouncing listener to onStartClick. unbind nulls all four fields,
 * detaches the listener and throws IllegalStateException if called twice.
 */
package com.zentevio.earprint.screens;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EarPrintInstructionsFragment_ViewBinding implements Unbinder {
  private EarPrintInstructionsFragment target;

  private View btnStartView;

  public EarPrintInstructionsFragment_ViewBinding(final EarPrintInstructionsFragment target,
      View source) {
    this.target = target;

    View view;
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle_text, "field 'subtitleTextView'", TextView.class);
    // The body container is bound as a plain View, so any view type under that id is accepted.
    target.bodyTextContainer = Utils.findRequiredView(source, R.id.body_text_container, "field 'bodyTextContainer'");
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'footerTextView'", TextView.class);
    // The start button fills the fragment field and is also kept here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'startBtnView' and method 'onStartClick'");
    target.startBtnView = view;
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    EarPrintInstructionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitleTextView = null;
    target.bodyTextContainer = null;
    target.footerTextView = null;
    target.startBtnView = null;

    btnStartView.setOnClickListener(null);
    btnStartView = null;
  }
}
