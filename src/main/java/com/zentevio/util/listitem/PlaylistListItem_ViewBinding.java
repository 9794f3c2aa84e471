/*
 * Wires PlaylistListItem's four view fields to views found by id under a root view, and unbind
 * clears them again.
 */
package com.zentevio.util.listitem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;

public class PlaylistListItem_ViewBinding implements Unbinder {
  private PlaylistListItem target;

  public PlaylistListItem_ViewBinding(PlaylistListItem target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has the wrong type. A layout
    // without any one of these four ids therefore fails at bind time.
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'ownerNameTv'", TextView.class);
    target.ownerAvatar = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'ownerAvatar'", ProfileImageView.class);
    target.ownerContainer = Utils.findRequiredView(source, R.id.owner_container, "field 'ownerContainer'");
    target.secondLineTv = Utils.findRequiredViewAsType(source, R.id.binding_text2, "field 'secondLineTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistListItem target = this.target;
    // A binding can be cleared only once; a second unbind throws instead of silently nulling
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ownerNameTv = null;
    target.ownerAvatar = null;
    target.ownerContainer = null;
    target.secondLineTv = null;
  }
}
