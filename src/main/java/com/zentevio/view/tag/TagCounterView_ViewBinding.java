/*
 * Binds TagCounterView's counter TextView and its two progress line views from the source view,
 * and unbind clears them. unbind works once and throws on any later call.
 */
package com.zentevio.view.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class TagCounterView_ViewBinding implements Unbinder {
  private TagCounterView target;

  public TagCounterView_ViewBinding(TagCounterView target, View source) {
    this.target = target;

    target.counterTextView = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counterTextView'", TextView.class);
    // findRequiredView only checks that the view exists, with no type cast, because these fields
    // are plain Views.
    target.progressPathLine = Utils.findRequiredView(source, R.id.progress_path_line, "field 'progressPathLine'");
    target.progressLine = Utils.findRequiredView(source, R.id.progress_line, "field 'progressLine'");
  }

  @Override
  public void unbind() {
    TagCounterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.counterTextView = null;
    target.progressPathLine = null;
    target.progressLine = null;
  }
}
