/*
 * Binds the car mode intro screen: a header text field plus accept and deny buttons whose
 * debounced clicks call the activity's continue and no-thanks handlers. unbind clears the field
 * and detaches both listeners.
 */
package com.zentevio.activity.carmode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class CarModeIntroActivity_ViewBinding implements Unbinder {
  private CarModeIntroActivity target;

  private View acceptView;
  private View denyView;

  @UiThread
  public CarModeIntroActivity_ViewBinding(CarModeIntroActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup; throws if the slide title text is missing or is not a TextView.
    target.headerText = Utils.findRequiredViewAsType(source, R.id.slide_title_text, "field 'headerText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'continueButtonOnClick'");
    acceptView = view;
    // Debounced, so a rapid double tap on accept calls continueButtonOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_deny, "method 'noThanksButtonOnClick'");
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noThanksButtonOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarModeIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerText = null;

    // Removing the listeners drops the captured activity reference from both buttons.
    acceptView.setOnClickListener(null);
    acceptView = null;
    denyView.setOnClickListener(null);
    denyView = null;
  }
}
