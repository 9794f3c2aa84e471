/*
 * Action bar button view that differs from its parent only by overriding setImageNormal to load
 * the white normal-state drawable; both constructors pass their arguments straight to the parent.
 */
package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.AttributeSet;

/** White version of {@link AllPlayActionBarButtonView}. */
public class AllPlayWhiteActionBarButtonView extends
    AllPlayActionBarButtonView {

  public AllPlayWhiteActionBarButtonView(Context context) {
    super(context);
  }

  public AllPlayWhiteActionBarButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  protected void setImageNormal() {
  	// Only this normal-state image is overridden here, so every other behaviour stays the
  	// parent's.
  	setImageResource(R.drawable.btn_allplay_actionbar_normal_white);
  }
}
