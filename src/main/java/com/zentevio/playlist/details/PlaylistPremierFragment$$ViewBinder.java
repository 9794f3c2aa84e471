/*
 * Extends the base binder for PlaylistPremierFragment. After super.bind fills the shared views, it
 * binds the tag layout, follow button, edit button and visibility switch, and attaches click or
 * checked-change listeners that are given this binder and the target. The fab is already bound as
 * a field by the base binder and only receives a share click listener here. unbind clears the base
 * fields first, then the four fields added here.
 */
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

public class PlaylistPremierFragment$$ViewBinder<T extends PlaylistPremierFragment>
  extends PlaylistFragment$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    int i = 2131690187;
    // The tag layout is optional: when the view is absent, findOptionalView yields null and
    // playlistTagsLayout stays null, which showHeaderViews checks for.
    View tagsView = (View)finder.findOptionalView(source, i, null);
    target.playlistTagsLayout = (TagLayout)finder.castView(tagsView, i, "field 'playlistTagsLayout'");
    i = 2131690065;
    View followView = (View)finder.findRequiredView(source, i, "field 'followButton' and method 'onFollowButtonClick'");
    target.followButton = (FollowPlaylistButton)finder.castView(followView, i, "field 'followButton'");
    followView.setOnClickListener(new FollowClickListener(this, target));
    i = 2131690185;
    View editView = (View)finder.findRequiredView(source, i, "field 'editBtn' and method 'openEditPlaylist'");
    target.editBtn = (TextView)finder.castView(editView, i, "field 'editBtn'");
    editView.setOnClickListener(new EditClickListener(this, target));
    i = 2131690069;
    View visibilityView = (View)finder.findRequiredView(source, i, "field 'visibilitySwitch' and method 'onVisibilitySwitchUpdate'");
    target.visibilitySwitch = (PlaylistVisibilitySwitch)finder.castView(visibilityView, i, "field 'visibilitySwitch'");
    ((CompoundButton)visibilityView).setOnCheckedChangeListener(new VisibilityCheckedListener(this, target));
    i = 2131689696;
    // Looks up the fab by the same id the base binder uses, without assigning any field.
    View fabView = (View)finder.findRequiredView(source, i, "method 'sharePlaylist'");
    fabView.setOnClickListener(new ShareClickListener(this, target));
  }
  
  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.playlistTagsLayout = null;
    target.followButton = null;
    target.editBtn = null;
    target.visibilitySwitch = null;
  }
}
