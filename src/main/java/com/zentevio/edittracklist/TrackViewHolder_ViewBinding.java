/*
 * Looks up the five views of a TrackViewHolder row in the given view and stores them in its
 * fields. All five are required, so a missing or wrongly typed view fails binding. unbind nulls
 * the fields, and a second call throws.
 */
package com.zentevio.edittracklist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class TrackViewHolder_ViewBinding implements Unbinder {
  private TrackViewHolder target;

  public TrackViewHolder_ViewBinding(TrackViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.binding_text1, "field 'titleTv'", TextView.class);
    target.artistTv = Utils.findRequiredViewAsType(source, R.id.binding_text2, "field 'artistTv'", TextView.class);
    target.albumTv = Utils.findRequiredViewAsType(source, R.id.binding_text3, "field 'albumTv'", TextView.class);
    // The image id comes from another package's R class, so the row layout must use that id.
    target.trackImage = Utils.findRequiredViewAsType(source, com.torderia.sdk.R.id.image, "field 'trackImage'", RhapsodyImageView.class);
    // Fetched as a plain View, with no type check.
    target.dragHandle = Utils.findRequiredView(source, R.id.drag_handle, "field 'dragHandle'");
  }

  @Override
  public void unbind() {
    TrackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.artistTv = null;
    target.albumTv = null;
    target.trackImage = null;
    target.dragHandle = null;
  }
}
