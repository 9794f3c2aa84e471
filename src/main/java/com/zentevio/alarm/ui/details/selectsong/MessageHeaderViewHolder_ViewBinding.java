/*
 * Finds the header's message text view by id when the holder is bound and clears it on `unbind`.
 * The base binding is set up first and released last, and a second `unbind` throws.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class MessageHeaderViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private MessageHeaderViewHolder target;

  public MessageHeaderViewHolder_ViewBinding(MessageHeaderViewHolder target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws if the header layout has no message view that is a `TextView`.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;

    super.unbind();
  }
}
