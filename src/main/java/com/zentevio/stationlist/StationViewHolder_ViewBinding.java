/*
 * Butter Knife binding for StationViewHolder. First the parent ContentViewHolder_ViewBinding is
 * built from the source view's context. Then the constructor finds all six views of the station
 * row and assigns them to the holder's package-visible fields. unbind reverses this by clearing
 * each of those fields and then calling the parent's unbind.
 */
package com.zentevio.stationlist;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class StationViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private StationViewHolder target;

  public StationViewHolder_ViewBinding(StationViewHolder target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", RhapsodyImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.title, "field 'titleTv'", TextView.class);
    // The play icon and overflow icon use findRequiredView, which checks only that the id exists,
    // not the view's class.
    target.playIcon = Utils.findRequiredView(source, com.prirara.torraria.R.id.play_icon_container, "field 'playIcon'");
    target.secondLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.second_line_text, "field 'secondLineTv'", TextView.class);
    target.thirdLineTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.third_line_text, "field 'thirdLineTv'", TextView.class);
    target.overflowIcon = Utils.findRequiredView(source, com.prirara.torraria.R.id.overflow_icon, "field 'overflowIcon'");
  }

  @Override
  public void unbind() {
    StationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so a second unbind fails at the check
    // above instead of clearing the fields again.
    this.target = null;

    target.imageView = null;
    target.titleTv = null;
    target.playIcon = null;
    target.secondLineTv = null;
    target.thirdLineTv = null;
    target.overflowIcon = null;

    super.unbind();
  }
}
