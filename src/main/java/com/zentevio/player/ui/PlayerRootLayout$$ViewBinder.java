/*
 * Copies two color resources into the layout's defaultColor1 and defaultColor2 fields when bound;
 * unbind leaves both values in place.
 */
package com.zentevio.player.ui;

import android.content.res.Resources;

import butterknife.ButterKnife;

public class PlayerRootLayout$$ViewBinder<T extends PlayerRootLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Resources come from the finder's context for the source, so the colors resolve against that
    // context's configuration.
    Resources res = finder.getContext(source).getResources();
    target.defaultColor1 = res.getColor(com.zentevio.R.color.player_default_color1);
    target.defaultColor2 = res.getColor(com.zentevio.R.color.player_default_color2);
  }

  @Override public void unbind(T target) {
  }
}
