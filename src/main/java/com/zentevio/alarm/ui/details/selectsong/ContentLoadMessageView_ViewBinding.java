/*
 * Connects `ContentLoadMessageView`'s three fields to the views with matching ids, throwing when
 * an id is missing or of the wrong type. It clears the fields again on `unbind`, which is allowed
 * once.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class ContentLoadMessageView_ViewBinding implements Unbinder {
  private ContentLoadMessageView target;

  public ContentLoadMessageView_ViewBinding(ContentLoadMessageView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.message_subtitle, "field 'subtitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentLoadMessageView target = this.target;
    // `target` was cleared by the first call, so a second `unbind` throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
  }
}
