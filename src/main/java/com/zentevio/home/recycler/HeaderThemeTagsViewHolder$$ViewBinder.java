/*
 * Looks up the required home_theme_tags_layout view, casts it to TagLayout and stores it in
 * HeaderThemeTagsViewHolder's themeTagsLayout. unbind nulls that field.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.view.TagLayout;

import com.zentevio.R;

public class HeaderThemeTagsViewHolder$$ViewBinder<T extends HeaderThemeTagsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_theme_tags_layout, "field 'themeTagsLayout'");
    target.themeTagsLayout = finder.castView(view, R.id.home_theme_tags_layout, "field 'themeTagsLayout'");
  }

  @Override public void unbind(T target) {
    target.themeTagsLayout = null;
  }
}
