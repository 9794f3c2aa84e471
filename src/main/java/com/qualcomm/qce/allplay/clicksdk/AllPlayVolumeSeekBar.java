package com.qualcomm.qce.allplay.clicksdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar whose touch handling can be turned off while another control drives the volume.
 */
class AllPlayVolumeSeekBar extends SeekBar {

  /** The listener to the player volume bar are being trace by user. */
  interface OnVolumeSeekBarPressedListener {

    /**
     * Callback notifier for the volume bar is being pressed and tracking.
     * 
     * @param enabled True if volume bar is being pressed.
     */
    void onVolumeSeekBarPressed(boolean enabled);
  }

  /** Flag to enable/disable touch on the seekbar. */
  private boolean mTouchEnabled = true;

  public AllPlayVolumeSeekBar(Context context) {
    super(context);
  }

  public AllPlayVolumeSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AllPlayVolumeSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Returns true if touch through seekbar is enabled.
   */
  public boolean isTouchedEnabled() {
    return mTouchEnabled;
  }

  /**
   * To enable or disable the touchable of volume bar.
   * 
   * @param enable True to enable touch.
   */
  public void enableTouch(boolean enable) {
    // Only touch input is blocked; progress can still be set from code.
    mTouchEnabled = enable;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mTouchEnabled) {
      return super.onTouchEvent(event);
    }

    // ignore touch, but tell super class that it did something to avoid
    // secondary actions
    return true;
  }
}
