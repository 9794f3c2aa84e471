/*
 * Binds the views of a PlaylistFragment's layout to its fields and later clears them. bind looks
 * up each view by id with findRequiredView, which fails with the quoted description if the view is
 * absent, then casts it with castView to the field's type. The follower count view also gets a
 * click listener. unbind nulls the same nine fields, so the fragment holds no views once they are
 * released. The subclass binders call super.bind first and then add their own views.
 */
package com.zentevio.playlist.details;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.playlist.view.FollowerCountTextView;

import o.FollowerListClickListener;

public class PlaylistFragment$$ViewBinder<T extends PlaylistFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // One local id is reused for each lookup, so the same value goes to both findRequiredView and
    // castView; each id matches the @Bind value on the corresponding fragment field.
    int i = 2131689587;
    View imageView = (View)finder.findRequiredView(source, i, "field 'playlistImageView'");
    target.playlistImageView = (RhapsodyImageView)finder.castView(imageView, i, "field 'playlistImageView'");
    i = 2131690063;
    View titleView = (View)finder.findRequiredView(source, i, "field 'titleTv'");
    target.titleTv = (TextView)finder.castView(titleView, i, "field 'titleTv'");
    i = 2131690186;
    View durationView = (View)finder.findRequiredView(source, i, "field 'durationTv'");
    target.durationTv = (TextView)finder.castView(durationView, i, "field 'durationTv'");
    i = 2131689987;
    View profileNameView = (View)finder.findRequiredView(source, i, "field 'profileNameTv'");
    target.profileNameTv = (TextView)finder.castView(profileNameView, i, "field 'profileNameTv'");
    i = 2131689654;
    View profileImgView = (View)finder.findRequiredView(source, i, "field 'profileImg'");
    target.profileImg = (ProfileImageView)finder.castView(profileImgView, i, "field 'profileImg'");
    i = 2131690072;
    // Stored as a plain View, so no castView step is needed.
    target.profileContainer = (View)finder.findRequiredView(source, i, "field 'profileContainer'");
    i = 2131690071;
    View followerCountView = (View)finder.findRequiredView(source, i, "field 'followerCountTv' and method 'openFollowerList'");
    target.followerCountTv = (FollowerCountTextView)finder.castView(followerCountView, i, "field 'followerCountTv'");
    // Clicks on the follower count view go to FollowerListClickListener, which is given this
    // binder and the target; the description names openFollowerList as the handler.
    followerCountView.setOnClickListener(new FollowerListClickListener(this, target));
    i = 2131690188;
    target.visibilityContainer = (View)finder.findRequiredView(source, i, "field 'visibilityContainer'");
    i = 2131689696;
    // The subclass binders look up this same fab id again to attach their own share click
    // listener.
    View fabView = (View)finder.findRequiredView(source, i, "field 'fab'");
    target.fab = (FloatingActionButton)finder.castView(fabView, i, "field 'fab'");
  }
  
  @Override
  public void unbind(T target)
  {
    // Clears exactly the fields set in bind; a subclass binder clears its extra fields after
    // calling this.
    target.playlistImageView = null;
    target.titleTv = null;
    target.durationTv = null;
    target.profileNameTv = null;
    target.profileImg = null;
    target.profileContainer = null;
    target.followerCountTv = null;
    target.visibilityContainer = null;
    target.fab = null;
  }
}
