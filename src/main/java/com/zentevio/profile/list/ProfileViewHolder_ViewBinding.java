/*
 * Binds a profile row's avatar, name, and follow and unfollow buttons to ProfileViewHolder. Each
 * button's click goes through a debouncing listener to onFollowClick or onUnfollowClick. The
 * parent binding is built first with the view's context; unbind clears this class's fields and
 * listeners and then calls the parent's unbind.
 */
package com.zentevio.profile.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class ProfileViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private ProfileViewHolder target;

  private View followBtnView;

  private View unfollowBtnView;

  public ProfileViewHolder_ViewBinding(ProfileViewHolder target, View view) {
    super(target, view.getContext());

    this.target = target;

    View view1;
    target.profileImageView = Utils.findRequiredViewAsType(view, R.id.profile_image, "field 'profileImageView'", ProfileImageView.class);
    target.profileNameTv = Utils.findRequiredViewAsType(view, R.id.profile_name, "field 'profileNameTv'", TextView.class);
    // The button is found once as a plain View and then cast for the field. The same instance is
    // kept in followBtnView so its listener can be removed in unbind.
    view1 = Utils.findRequiredView(view, R.id.follow, "field 'followBtn' and method 'onFollowClick'");
    target.followBtn = Utils.castView(view1, R.id.follow, "field 'followBtn'", ImageView.class);
    followBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.unfollow, "field 'unfollowBtn' and method 'onUnfollowClick'");
    target.unfollowBtn = Utils.castView(view1, R.id.unfollow, "field 'unfollowBtn'", ImageView.class);
    unfollowBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnfollowClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileViewHolder target = this.target;
    // Throws on a second call, before the parent's unbind can run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.profileNameTv = null;
    target.followBtn = null;
    target.unfollowBtn = null;

    followBtnView.setOnClickListener(null);
    followBtnView = null;
    unfollowBtnView.setOnClickListener(null);
    unfollowBtnView = null;

    // Called last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
