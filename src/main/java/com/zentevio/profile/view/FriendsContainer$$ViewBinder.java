/*
 * Wires FriendsContainer's six view fields to views found in the bound source, and attaches the
 * find-friends button's click listener; unbind clears those fields again. Each findRequiredView
 * call is paired with a castView on the same id. A missing view, or one of the wrong type,
 * therefore fails at bind time, and the quoted field name appears in the message.
 */
package com.zentevio.profile.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import o.FindFriendsClickListener;

public class FriendsContainer$$ViewBinder<T extends FriendsContainer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689951, "field 'followingUsersListView'");
    target.followingUsersListView = finder.castView(view, 2131689951, "field 'followingUsersListView'");
    view = finder.findRequiredView(source, 2131689853, "field 'headerTv'");
    target.headerTv = finder.castView(view, 2131689853, "field 'headerTv'");
    view = finder.findRequiredView(source, 2131689952, "field 'followingCountTv'");
    target.followingCountTv = finder.castView(view, 2131689952, "field 'followingCountTv'");
    view = finder.findRequiredView(source, 2131689953, "field 'followerCountTv'");
    target.followerCountTv = finder.castView(view, 2131689953, "field 'followerCountTv'");
    view = finder.findRequiredView(source, 2131689950, "field 'noFriendsTv'");
    target.noFriendsTv = finder.castView(view, 2131689950, "field 'noFriendsTv'");
    view = finder.findRequiredView(source, 2131689954, "field 'findFriendsBtn' and method 'findFriends'");
    target.findFriendsBtn = finder.castView(view, 2131689954, "field 'findFriendsBtn'");
    // The listener is built from this binder and the target, and goes on the same view just stored
    // as findFriendsBtn.
    view.setOnClickListener(new FindFriendsClickListener(this, target));
  }

  /**
   * Sets the six fields back to null so the target stops holding the views; the click listener set
   * in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.followingUsersListView = null;
    target.headerTv = null;
    target.followingCountTv = null;
    target.followerCountTv = null;
    target.noFriendsTv = null;
    target.findFriendsBtn = null;
  }
}
