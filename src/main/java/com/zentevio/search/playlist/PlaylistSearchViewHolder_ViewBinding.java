/*
 * Wires the row's icon, two text views and image after the parent binding has run with the row's
 * context. Unbind clears these four fields first and then delegates to the parent's unbind, so
 * both levels are released.
 */
package com.zentevio.search.playlist;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.internal.Utils;

import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class PlaylistSearchViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private PlaylistSearchViewHolder target;

  public PlaylistSearchViewHolder_ViewBinding(PlaylistSearchViewHolder target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.overflowIcon = Utils.findRequiredView(source, R.id.icon, "field 'overflowIcon'");
    target.titleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text1, "field 'titleTv'", TextView.class);
    target.subtitleTv = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.binding_text2, "field 'subtitleTv'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, com.torderia.sdk.R.id.image, "field 'imageView'", RhapsodyImageView.class);
  }

  @Override
  public void unbind() {
    PlaylistSearchViewHolder target = this.target;
    // Since target is nulled here, a second call throws before the superclass unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overflowIcon = null;
    target.titleTv = null;
    target.subtitleTv = null;
    target.imageView = null;

    super.unbind();
  }
}
