/*
 * Wires the footer holder's message text view from its inflated view and clears it again on
 * unbind. It chains to the base holder binding, which is given the source view's context rather
 * than the view.
 */
package com.zentevio.playlist.details;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class EmptyPlaylistFooterViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private EmptyPlaylistFooterViewHolder target;

  public EmptyPlaylistFooterViewHolder_ViewBinding(EmptyPlaylistFooterViewHolder target,
      View source) {
    // The base binding is given the view's context, not the view.
    super(target, source.getContext());
    this.target = target;

    // Binding fails here if empty_playlist_message is missing from the layout or is not a
    // TextView.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.empty_playlist_message, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyPlaylistFooterViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;

    // Base fields are cleared after this class's own, reversing the constructor order.
    super.unbind();
  }
}
