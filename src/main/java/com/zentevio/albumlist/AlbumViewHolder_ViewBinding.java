/*
 * Looks up each annotated view of AlbumViewHolder by id on construction and nulls them all on
 * unbind. A missing id, or a view of the wrong type, fails at lookup.
 */
package com.zentevio.albumlist;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class AlbumViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private AlbumViewHolder target;

  /**
   * Hands the target and the source view's context to the superclass before filling the target's
   * fields.
   */
  public AlbumViewHolder_ViewBinding(AlbumViewHolder target, View source) {
    super(target, source.getContext());
    this.target = target;

    // The imported R is com.torderia.sdk.R, so only image resolves its id there. The other ids name
    // their R class in full, so changing the import changes which id image looks up.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RhapsodyImageView.class);
    target.firstLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.title, "field 'firstLineTv'", TextView.class);
    target.secondLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.subtitle, "field 'secondLineTv'", TextView.class);
    target.thirdLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.third_line_text, "field 'thirdLineTv'", TextView.class);
    // downloadedFlag and overflowIcon are declared as plain View, so they use findRequiredView
    // with no type check.
    target.downloadedFlag = Utils.findRequiredView(source, com.prirara.torraria.R.id.downloaded_flag, "field 'downloadedFlag'");
    target.overflowIcon = Utils.findRequiredView(source, com.prirara.torraria.R.id.overflow_icon, "field 'overflowIcon'");
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.download_progress_bar, "field 'downloadProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AlbumViewHolder target = this.target;
    // target is nulled on the first call, so unbinding twice throws; this class's views are
    // released before the superclass unbinds its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.firstLineTv = null;
    target.secondLineTv = null;
    target.thirdLineTv = null;
    target.downloadedFlag = null;
    target.overflowIcon = null;
    target.downloadProgressBar = null;

    super.unbind();
  }
}
