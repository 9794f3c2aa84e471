/*
 * Connects the holder's container, GIF view and selection overlay to views in the item layout,
 * handing the context on to the parent binding. unbind() clears these three fields before calling
 * the parent's unbind and is valid only once.
 */
package com.zentevio.playlist.giphy;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.giphy.GiphyImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class GiphyViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private GiphyViewHolder target;

  public GiphyViewHolder_ViewBinding(GiphyViewHolder target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.giphyContainerView = Utils.findRequiredView(source, R.id.giphy_container, "field 'giphyContainerView'");
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gifImageView'", GiphyImageView.class);
    target.selectionOverlay = Utils.findRequiredView(source, R.id.selection_overlay, "field 'selectionOverlay'");
  }

  @Override
  public void unbind() {
    GiphyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a second unbind() throw.
    this.target = null;

    target.giphyContainerView = null;
    target.gifImageView = null;
    target.selectionOverlay = null;

    // The parent's fields are cleared last, after this class's own.
    super.unbind();
  }
}
