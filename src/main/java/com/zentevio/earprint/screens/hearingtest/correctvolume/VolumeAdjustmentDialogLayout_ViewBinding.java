/*
 * Fills the layout's three view fields, and its padding values converted to pixels, from the
 * inflated views and their resources. unbind nulls only the view fields. The padding ints are
 * primitives and keep their values after unbind.
 */
package com.zentevio.earprint.screens.hearingtest.correctvolume;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class VolumeAdjustmentDialogLayout_ViewBinding implements Unbinder {
  private VolumeAdjustmentDialogLayout target;

  public VolumeAdjustmentDialogLayout_ViewBinding(VolumeAdjustmentDialogLayout target,
      View source) {
    this.target = target;

    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTextView'", TextView.class);
    target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seek_bar, "field 'volumeSeekBar'", AppCompatSeekBar.class);
    target.doNotShowCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_do_not_show, "field 'doNotShowCheckBox'", AppCompatCheckBox.class);
    // Dimensions are read through the source view's context, so the current configuration's
    // resources decide the pixel values.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds the dimension to whole pixels, and both side paddings read
    // padding_large.
    target.paddingLeft = res.getDimensionPixelSize(R.dimen.padding_large);
    target.paddingRight = res.getDimensionPixelSize(R.dimen.padding_large);
    target.paddingTop = res.getDimensionPixelSize(R.dimen.padding_medium);
  }

  @Override
  public void unbind() {
    VolumeAdjustmentDialogLayout target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.volumeSeekBar = null;
    target.doNotShowCheckBox = null;
  }
}
