/*
 * Connects GiphyViewHolder's container, GIF image and selection overlay fields to views found by
 * id in the item view. unbind clears them before the base binding clears its own.
 */
package com.zentevio.playlist.builder.metadata.giphy;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.giphy.GiphyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class GiphyViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private GiphyViewHolder target;

  public GiphyViewHolder_ViewBinding(GiphyViewHolder target, View source) {
    // The base binding receives only the context here, while this class resolves the three
    // subclass views from source.
    super(target, source.getContext());
    this.target = target;

    target.giphyContainerView = Utils.findRequiredView(source, R.id.giphy_container, "field 'giphyContainerView'");
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gifImageView'", GiphyImageView.class);
    target.selectionOverlay = Utils.findRequiredView(source, R.id.selection_overlay, "field 'selectionOverlay'");
  }

  @Override
  public void unbind() {
    GiphyViewHolder target = this.target;
    // Throws on a repeated unbind; the base class cleanup runs last, after this class's fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giphyContainerView = null;
    target.gifImageView = null;
    target.selectionOverlay = null;

    super.unbind();
  }
}
