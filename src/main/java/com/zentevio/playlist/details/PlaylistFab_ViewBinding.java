/*
 * Binds the fab image view inside PlaylistFab by its id and clears it on unbind. PlaylistFab calls
 * ButterKnife.bind(this) in its constructor, so R.id.fab must already be among its children by
 * then.
 */
package com.zentevio.playlist.details;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class PlaylistFab_ViewBinding implements Unbinder {
  private PlaylistFab target;

  public PlaylistFab_ViewBinding(PlaylistFab target, View source) {
    this.target = target;

    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlaylistFab target = this.target;
    // Unbinding twice throws, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
  }
}
