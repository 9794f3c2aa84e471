/*
 * Clock view made of a hidden clock text and a visible CurrentTimeView. The binding class watches
 * the hidden text, and each change redraws the visible time.
 */
package com.zentevio.alarm.ui.activation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.prirara.torraria.R;
import com.zentevio.util.time.TimeFormatter;

public class TorrariaClockView extends FrameLayout {
   @BindView(R.id.hidden_clock)
   TextView hiddenClockView;
   @BindView(R.id.current_time)
   CurrentTimeView currentTimeView;

   public TorrariaClockView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public TorrariaClockView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      inflate(context, R.layout.view_torraria_clock, this);
      ButterKnife.bind(this);
   }

   @OnTextChanged({2131362362})
   public void onTimeUpdate() {
      this.currentTimeView.setupTime(TimeFormatter.now());
   }
}
