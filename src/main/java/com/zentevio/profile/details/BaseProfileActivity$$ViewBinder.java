/*
 * Wires BaseProfileActivity's fields and click handlers to views and resources, following
 * ButterKnife's ViewBinder contract. bind looks up each view in source by numeric id through the
 * Finder and casts it to the type of the target field. Views that take clicks get a listener
 * object built from this binder and the target. It then reads two colors and an integer from the
 * resources of the source's context. unbind nulls the view fields again, so they are null before
 * bind and after unbind.
 */
package com.zentevio.profile.details;

import android.content.res.Resources;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.profile.view.FriendsContainer;
import com.zentevio.profile.view.PlaylistLimitedSizeListView;
import com.zentevio.profile.view.TrackLimitedSizeListView;

import common.FindFriendsClickListener;
import common.FirstGenreClickListener;
import common.NumArtistsClickListener;
import common.OpenEditProfileClickListener;
import common.OpenFriendsClickListener;
import common.SecondGenreClickListener;
import common.SeeAllPlaylistsClickListener;
import common.ThirdGenreClickListener;

/**
 * The type bound lets one binder serve BaseProfileActivity and any subclass of it.
 */
public class BaseProfileActivity$$ViewBinder<T extends BaseProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, and each description string names the field or method that the
   * failure report mentions when no view has that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the declared type of the field it is assigned to.
    target.profileImageView = finder.castView((View) finder.findRequiredView(source, 2131689654, "field 'profileImageView'"), 2131689654, "field 'profileImageView'");
    target.headerImageView = finder.castView((View) finder.findRequiredView(source, 2131690197, "field 'headerImageView'"), 2131690197, "field 'headerImageView'");
    // One view is both the friendsContainer field and the click target that opens friends, so it
    // is looked up once and reused for both.
    view = (View) finder.findRequiredView(source, 2131690205, "field 'friendsContainer' and method 'openFriends'");
    target.friendsContainer = finder.castView(view, 2131690205, "field 'friendsContainer'");
    view.setOnClickListener(new OpenFriendsClickListener(this, target));
    target.favoritesListView = finder.castView((View) finder.findRequiredView(source, 2131690192, "field 'favoritesListView'"), 2131690192, "field 'favoritesListView'");
    // Fields declared as plain View are assigned straight from the lookup, with no castView step.
    target.favoritesContainer = (View) finder.findRequiredView(source, 2131690190, "field 'favoritesContainer'");
    target.publicPlaylistListView = finder.castView((View) finder.findRequiredView(source, 2131690215, "field 'publicPlaylistListView'"), 2131690215, "field 'publicPlaylistListView'");
    target.publicPlaylistsContainer = (View) finder.findRequiredView(source, 2131690212, "field 'publicPlaylistsContainer'");
    target.publicPlaylistsSeeAllTv = finder.castView((View) finder.findRequiredView(source, 2131690214, "field 'publicPlaylistsSeeAllTv'"), 2131690214, "field 'publicPlaylistsSeeAllTv'");
    target.followedPlaylistListView = finder.castView((View) finder.findRequiredView(source, 2131690196, "field 'followedPlaylistListView'"), 2131690196, "field 'followedPlaylistListView'");
    target.followedPlaylistsContainer = (View) finder.findRequiredView(source, 2131690193, "field 'followedPlaylistsContainer'");
    target.followedPlaylistsSeeAllTv = finder.castView((View) finder.findRequiredView(source, 2131690195, "field 'followedPlaylistsSeeAllTv'"), 2131690195, "field 'followedPlaylistsSeeAllTv'");
    // The private profile section is likewise both a stored field and the click target that opens
    // profile editing.
    view = (View) finder.findRequiredView(source, 2131690210, "field 'privateProfileSection' and method 'openEditProfile'");
    target.privateProfileSection = view;
    view.setOnClickListener(new OpenEditProfileClickListener(this, target));
    target.fab = finder.castView((View) finder.findRequiredView(source, 2131689696, "field 'fab'"), 2131689696, "field 'fab'");
    target.screenNameTv = finder.castView((View) finder.findRequiredView(source, 2131690201, "field 'screenNameTv'"), 2131690201, "field 'screenNameTv'");
    target.realNameTv = finder.castView((View) finder.findRequiredView(source, 2131690202, "field 'realNameTv'"), 2131690202, "field 'realNameTv'");
    target.noPlaylistsView = (View) finder.findRequiredView(source, 2131690206, "field 'noPlaylistsView'");
    // Four views share the 'openUserCharts' description but each gets its own listener class, and
    // none of them is kept in a field.
    view = (View) finder.findRequiredView(source, 2131690189, "method 'openUserCharts'");
    view.setOnClickListener(new NumArtistsClickListener(this, target));
    view = (View) finder.findRequiredView(source, 2131690198, "method 'openUserCharts'");
    view.setOnClickListener(new FirstGenreClickListener(this, target));
    view = (View) finder.findRequiredView(source, 2131690199, "method 'openUserCharts'");
    view.setOnClickListener(new SecondGenreClickListener(this, target));
    view = (View) finder.findRequiredView(source, 2131690200, "method 'openUserCharts'");
    view.setOnClickListener(new ThirdGenreClickListener(this, target));
    // The find-friends and see-all views get listeners only and are not stored.
    view = (View) finder.findRequiredView(source, 2131689954, "method 'findFriends'");
    view.setOnClickListener(new FindFriendsClickListener(this, target));
    view = (View) finder.findRequiredView(source, 2131690194, "method 'startMyPlaylistsActivity'");
    view.setOnClickListener(new SeeAllPlaylistsClickListener(this, target));
    // Resources come from the same context that supplied the views, so colors and the integer
    // match the bound layout's configuration.
    final Resources res = finder.getContext(source).getResources();
    target.accentColor = res.getColor(2131558406);
    target.greenAccentColor = res.getColor(2131558554);
    // This integer later caps how many friends loadFriends requests.
    target.maxFriendsToShow = res.getInteger(2131427328);
  }

  /**
   * Clears exactly the sixteen view fields set in bind; accentColor, greenAccentColor and
   * maxFriendsToShow keep their values, and the click listeners stay on their views.
   */
  @Override public void unbind(final T target) {
    target.profileImageView = null;
    target.headerImageView = null;
    target.friendsContainer = null;
    target.favoritesListView = null;
    target.favoritesContainer = null;
    target.publicPlaylistListView = null;
    target.publicPlaylistsContainer = null;
    target.publicPlaylistsSeeAllTv = null;
    target.followedPlaylistListView = null;
    target.followedPlaylistsContainer = null;
    target.followedPlaylistsSeeAllTv = null;
    target.privateProfileSection = null;
    target.fab = null;
    target.screenNameTv = null;
    target.realNameTv = null;
    target.noPlaylistsView = null;
  }
}
