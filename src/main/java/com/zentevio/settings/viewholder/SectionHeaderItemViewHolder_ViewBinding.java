/*
 * Binds and releases the title TextView of SectionHeaderItemViewHolder. The constructor fills the
 * field from the item view, and unbind sets it to null and blocks any further use of this binding.
 */
package com.zentevio.settings.viewholder;

import android.view.View;
import android.widget.TextView;

import com.prirara.torraria.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SectionHeaderItemViewHolder_ViewBinding implements Unbinder {
  private SectionHeaderItemViewHolder target;

  public SectionHeaderItemViewHolder_ViewBinding(SectionHeaderItemViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionHeaderItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call throw at the check above.
    this.target = null;

    target.titleTextView = null;
  }
}
