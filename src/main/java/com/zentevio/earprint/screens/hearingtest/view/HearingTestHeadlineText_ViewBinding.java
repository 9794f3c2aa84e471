/*
 * Loads the headline string array from resources into HearingTestHeadlineText. The View-based
 * constructor just passes on the view's context. unbind has nothing to clear, because no view
 * references are held.
 */
package com.zentevio.earprint.screens.hearingtest.view;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.prirara.torraria.R;

public class HearingTestHeadlineText_ViewBinding implements Unbinder {
  /**
   * @deprecated Use {@link #HearingTestHeadlineText_ViewBinding(HearingTestHeadlineText, Context)} for direct creation.
   */
  @Deprecated
  public HearingTestHeadlineText_ViewBinding(HearingTestHeadlineText target, View source) {
    this(target, source.getContext());
  }

  public HearingTestHeadlineText_ViewBinding(HearingTestHeadlineText target, Context context) {
    target.headlines = context.getResources().getStringArray(R.array.earprint_hearing_test_headlines);
  }

  @Override
  public void unbind() {
  }
}
