/*
 * Fills the fragment's three view fields from the inflated layout and nulls them again in unbind.
 * No listeners are set here, so unbind has nothing to detach. The fields are cleared after target
 * has been nulled, and a second unbind throws IllegalStateException.
 */
package com.zentevio.earprint.screens.hearingtest;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.earprint.screens.hearingtest.view.CountDownView;
import com.zentevio.earprint.screens.hearingtest.view.HearingTestHeadlineText;
import com.zentevio.earprint.screens.hearingtest.view.HearingTestView;

public class EarPrintHearingTestFragment_ViewBinding implements Unbinder {
  private EarPrintHearingTestFragment target;

  public EarPrintHearingTestFragment_ViewBinding(EarPrintHearingTestFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has a different type, and the
    // description string names the field in that error.
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countDownView'", CountDownView.class);
    target.hearingTestHeadlineText = Utils.findRequiredViewAsType(source, R.id.headline_text, "field 'hearingTestHeadlineText'", HearingTestHeadlineText.class);
    target.hearingTestView = Utils.findRequiredViewAsType(source, R.id.hearing_test, "field 'hearingTestView'", HearingTestView.class);
  }

  @Override
  public void unbind() {
    EarPrintHearingTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownView = null;
    target.hearingTestHeadlineText = null;
    target.hearingTestView = null;
  }
}
