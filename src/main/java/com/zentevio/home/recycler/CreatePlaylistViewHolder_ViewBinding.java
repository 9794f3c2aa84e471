/*
 * Fills and clears the button field of CreatePlaylistViewHolder. The constructor looks up the
 * required view by id and assigns it, and unbind sets the field back to null.
 */
package com.zentevio.home.recycler;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class CreatePlaylistViewHolder_ViewBinding implements Unbinder {
  private CreatePlaylistViewHolder target;

  public CreatePlaylistViewHolder_ViewBinding(CreatePlaylistViewHolder target, View source) {
    this.target = target;

    target.btnCreateNewPlaylist = Utils.findRequiredViewAsType(source, R.id.btn_header_standard_blue, "field 'btnCreateNewPlaylist'", Button.class);
  }

  @Override
  public void unbind() {
    CreatePlaylistViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCreateNewPlaylist = null;
  }
}
