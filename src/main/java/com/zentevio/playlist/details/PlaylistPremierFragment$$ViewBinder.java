package com.zentevio.playlist.details;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.playlist.view.FollowPlaylistButton;
import com.zentevio.playlist.view.PlaylistVisibilitySwitch;
import com.zentevio.view.TagLayout;

import o.EditClickListener;
import o.FollowClickListener;
import o.ShareClickListener;
import o.VisibilityCheckedListener;

/**
 * Adds the premier views on top of the base bindings, which run first.
 */
public class PlaylistPremierFragment$$ViewBinder<T extends PlaylistPremierFragment>
  extends PlaylistFragment$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder paramFinder, T paramT, Object paramObject)
  {
    super.bind(paramFinder, paramT, paramObject);
    int i = 2131690187;
    // The tag row is optional, so the field stays null when the layout lacks it; showHeaderViews
    // checks for that.
    View localView1 = (View)paramFinder.findOptionalView(paramObject, i, null);
    TagLayout localTagLayout = (TagLayout)paramFinder.castView(localView1, i, "field 'playlistTagsLayout'");
    paramT.playlistTagsLayout = localTagLayout;
    i = 2131690065;
    View localView2 = (View)paramFinder.findRequiredView(paramObject, i, "field 'followButton' and method 'onFollowButtonClick'");
    FollowPlaylistButton localFollowPlaylistButton = (FollowPlaylistButton)paramFinder.castView(localView2, i, "field 'followButton'");
    paramT.followButton = localFollowPlaylistButton;
    localView2.setOnClickListener(new FollowClickListener(this, paramT));
    i = 2131690185;
    View localView3 = (View)paramFinder.findRequiredView(paramObject, i, "field 'editBtn' and method 'openEditPlaylist'");
    TextView localTextView = (TextView)paramFinder.castView(localView3, i, "field 'editBtn'");
    paramT.editBtn = localTextView;
    localView3.setOnClickListener(new EditClickListener(this, paramT));
    i = 2131690069;
    View localView4 = (View)paramFinder.findRequiredView(paramObject, i, "field 'visibilitySwitch' and method 'onVisibilitySwitchUpdate'");
    PlaylistVisibilitySwitch localPlaylistVisibilitySwitch = (PlaylistVisibilitySwitch)paramFinder.castView(localView4, i, "field 'visibilitySwitch'");
    paramT.visibilitySwitch = localPlaylistVisibilitySwitch;
    ((CompoundButton)localView4).setOnCheckedChangeListener(new VisibilityCheckedListener(this, paramT));
    i = 2131689696;
    // The base binder already bound the FAB as a field; here it only gets the sharePlaylist click.
    View localView5 = (View)paramFinder.findRequiredView(paramObject, i, "method 'sharePlaylist'");
    ShareClickListener localShareClickListener = new ShareClickListener(this, paramT);
    localView5.setOnClickListener(localShareClickListener);
  }
  
  @Override
  public void unbind(T paramT)
  {
    super.unbind(paramT);
    // Clears only the fields; click listeners remain on the views.
    paramT.playlistTagsLayout = null;
    paramT.followButton = null;
    paramT.editBtn = null;
    paramT.visibilitySwitch = null;
  }
}
