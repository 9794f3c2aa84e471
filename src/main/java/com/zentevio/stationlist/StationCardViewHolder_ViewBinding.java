/*
 * Binds the image, title and play icon of StationCardViewHolder on top of
 * ContentViewHolder_ViewBinding, which receives the source view's context. unbind clears this
 * class's three fields first and then calls the parent's unbind.
 */
package com.zentevio.stationlist;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class StationCardViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private StationCardViewHolder target;

  public StationCardViewHolder_ViewBinding(StationCardViewHolder target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.title, "field 'titleTv'", TextView.class);
    // The play icon is looked up as a plain View, so only the id's presence is checked, not its
    // class.
    target.playIcon = Utils.findRequiredView(source, com.prirara.torraria.R.id.play_icon_container, "field 'playIcon'");
  }

  @Override
  public void unbind() {
    StationCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTv = null;
    target.playIcon = null;

    // Runs only after the target check passes, so a repeated unbind throws before the parent's
    // unbind is reached.
    super.unbind();
  }
}
