/*
 * Binds the fab field of an AddToPlaylistActivity to its required view and sets a
 * ButtonClickListener, given this binder and the target, on that view; unbind sets the field back
 * to null.
 */
package com.zentevio.activity;

import android.view.View;

import butterknife.ButterKnife;

import common.ButtonClickListener;

public class AddToPlaylistActivity$$ViewBinder<T extends AddToPlaylistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks the view.
    view = finder.findRequiredView(source, 2131689696, "field 'fab' and method 'addToNewPlaylist'");
    target.fab = finder.castView(view, 2131689696, "field 'fab'");
    view.setOnClickListener(new ButtonClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.fab = null;
  }
}
