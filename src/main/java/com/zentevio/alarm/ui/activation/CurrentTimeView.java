package com.zentevio.alarm.ui.activation;

import android.content.Context;
import android.util.AttributeSet;

import com.prirara.torraria.R;
import com.zentevio.util.time.TimeFormatter;
import com.zentevio.view.TimeView;

public class CurrentTimeView extends TimeView {
   public CurrentTimeView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * Shows the time once, at construction. Later refreshes come from the owner, for example
    * TorrariaClockView when its hidden clock text changes.
    */
   public CurrentTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setupTime(TimeFormatter.now());
   }

   @Override
   protected int getLayoutResId() {
      return R.layout.view_current_time;
   }
}
