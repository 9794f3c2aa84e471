/*
 * Wires a SlideViewHolder to its views. The constructor looks up two TextViews and a
 * TopCropRhapsodyImageView in the source view and stores them in the holder's fields, and unbind
 * later sets those fields back to null.
 */
package com.zentevio.view.slideshow;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevio.view.TopCropRhapsodyImageView;

public class SlideViewHolder_ViewBinding implements Unbinder {
  private SlideViewHolder target;

  public SlideViewHolder_ViewBinding(SlideViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // that lacks any of these views fails here.
    target.textBottom = Utils.findRequiredViewAsType(source, R.id.text2, "field 'textBottom'", TextView.class);
    target.textTop = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.text1, "field 'textTop'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, com.torderia.sdk.R.id.image, "field 'imageView'", TopCropRhapsodyImageView.class);
  }

  @Override
  public void unbind() {
    SlideViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.textBottom = null;
    target.textTop = null;
    target.imageView = null;
  }
}
