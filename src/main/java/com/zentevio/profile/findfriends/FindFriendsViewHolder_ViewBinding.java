/*
 * Assigns the four views of a find-friends row to the holder's fields, checking that each id
 * exists and has the expected type, and nulls them on unbind. The follow toggle gets no click
 * listener here; the holder sets its own.
 */
package com.zentevio.profile.findfriends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;

public class FindFriendsViewHolder_ViewBinding implements Unbinder {
  private FindFriendsViewHolder target;

  public FindFriendsViewHolder_ViewBinding(FindFriendsViewHolder target, View source) {
    this.target = target;

    target.realNameView = Utils.findRequiredViewAsType(source, R.id.text_real_name, "field 'realNameView'", TextView.class);
    target.screenNameView = Utils.findRequiredViewAsType(source, R.id.text_screenname, "field 'screenNameView'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", ProfileImageView.class);
    target.btnFollowToggle = Utils.findRequiredViewAsType(source, R.id.btn_follow_unfollow, "field 'btnFollowToggle'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindFriendsViewHolder target = this.target;
    // Target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realNameView = null;
    target.screenNameView = null;
    target.profileImageView = null;
    target.btnFollowToggle = null;
  }
}
