package com.zentevio.playlist.details;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.playlist.view.FollowerCountTextView;

import o.FollowerListClickListener;

/**
 * Binds the PlaylistFragment views by id. Every view is required, so the layout must contain all
 * nine or binding fails.
 */
public class PlaylistFragment$$ViewBinder<T extends PlaylistFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder paramFinder, T paramT, Object paramObject)
  {
    int i = 2131689587;
    View localView1 = (View)paramFinder.findRequiredView(paramObject, i, "field 'playlistImageView'");
    RhapsodyImageView localRhapsodyImageView = (RhapsodyImageView)paramFinder.castView(localView1, i, "field 'playlistImageView'");
    paramT.playlistImageView = localRhapsodyImageView;
    i = 2131690063;
    View localView2 = (View)paramFinder.findRequiredView(paramObject, i, "field 'titleTv'");
    TextView localTextView1 = (TextView)paramFinder.castView(localView2, i, "field 'titleTv'");
    paramT.titleTv = localTextView1;
    i = 2131690186;
    View localView3 = (View)paramFinder.findRequiredView(paramObject, i, "field 'durationTv'");
    TextView localTextView2 = (TextView)paramFinder.castView(localView3, i, "field 'durationTv'");
    paramT.durationTv = localTextView2;
    i = 2131689987;
    View localView4 = (View)paramFinder.findRequiredView(paramObject, i, "field 'profileNameTv'");
    TextView localTextView3 = (TextView)paramFinder.castView(localView4, i, "field 'profileNameTv'");
    paramT.profileNameTv = localTextView3;
    i = 2131689654;
    View localView5 = (View)paramFinder.findRequiredView(paramObject, i, "field 'profileImg'");
    ProfileImageView localProfileImageView = (ProfileImageView)paramFinder.castView(localView5, i, "field 'profileImg'");
    paramT.profileImg = localProfileImageView;
    i = 2131690072;
    View localView6 = (View)paramFinder.findRequiredView(paramObject, i, "field 'profileContainer'");
    paramT.profileContainer = localView6;
    i = 2131690071;
    // The follower count view is both a field and the click target for openFollowerList.
    View localView7 = (View)paramFinder.findRequiredView(paramObject, i, "field 'followerCountTv' and method 'openFollowerList'");
    FollowerCountTextView localFollowerCountTextView = (FollowerCountTextView)paramFinder.castView(localView7, i, "field 'followerCountTv'");
    paramT.followerCountTv = localFollowerCountTextView;
    // The listener is set on the view itself, and unbind clears only the fields, not this
    // listener.
    localView7.setOnClickListener(new FollowerListClickListener(this, paramT));
    i = 2131690188;
    View localView8 = (View)paramFinder.findRequiredView(paramObject, i, "field 'visibilityContainer'");
    paramT.visibilityContainer = localView8;
    i = 2131689696;
    View localView9 = (View)paramFinder.findRequiredView(paramObject, i, "field 'fab'");
    FloatingActionButton localFloatingActionButton = (FloatingActionButton)paramFinder.castView(localView9, i, "field 'fab'");
    paramT.fab = localFloatingActionButton;
  }
  
  @Override
  public void unbind(T paramT)
  {
    paramT.playlistImageView = null;
    paramT.titleTv = null;
    paramT.durationTv = null;
    paramT.profileNameTv = null;
    paramT.profileImg = null;
    paramT.profileContainer = null;
    paramT.followerCountTv = null;
    paramT.visibilityContainer = null;
    paramT.fab = null;
  }
}
