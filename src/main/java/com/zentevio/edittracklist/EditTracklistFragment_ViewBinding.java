/*
 * Binds EditTracklistFragment's view fields from the inflated layout and clears them on unbind.
 * Every lookup except the icon is required and fails at bind time if the view is missing or of
 * another type. The icon is optional and may be left null, which is why the fragment checks it
 * before use. unbind nulls every field and throws if the bindings were already cleared.
 */
package com.zentevio.edittracklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class EditTracklistFragment_ViewBinding implements Unbinder {
  private EditTracklistFragment target;

  public EditTracklistFragment_ViewBinding(EditTracklistFragment target, View source) {
    this.target = target;

    target.noContentMessageContainer = Utils.findRequiredViewAsType(source, R.id.no_content_message_container, "field 'noContentMessageContainer'", LinearLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'loadingProgress'", ProgressBar.class);
    target.noContentMessageTv = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'noContentMessageTv'", TextView.class);
    target.noContentIcon = Utils.findOptionalViewAsType(source, butterknife.R.id.icon, "field 'noContentIcon'", ImageView.class);
    target.trackRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'trackRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditTracklistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind fails at the check above.
    this.target = null;

    target.noContentMessageContainer = null;
    target.loadingProgress = null;
    target.noContentMessageTv = null;
    target.noContentIcon = null;
    target.trackRecyclerView = null;
  }
}
