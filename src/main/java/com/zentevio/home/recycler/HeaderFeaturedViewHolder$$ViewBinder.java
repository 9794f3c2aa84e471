/*
 * ButterKnife view binder for HeaderFeaturedViewHolder. bind looks up four views by resource ID in
 * the source and assigns them to the holder's package-private fields. unbind clears the same four
 * fields.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.view.LabeledImageBox;

import com.zentevio.R;

public class HeaderFeaturedViewHolder$$ViewBinder<T extends HeaderFeaturedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is missing, and the quoted field name appears in the
    // failure message. castView converts the view to the LabeledImageBox field type.
    view = finder.findRequiredView(source, R.id.layout_home_section_box_popular, "field 'popularBox'");
    target.popularBox = finder.castView(view, R.id.layout_home_section_box_popular, "field 'popularBox'");
    view = finder.findRequiredView(source, R.id.home_box_new_releases, "field 'newReleasesBox'");
    target.newReleasesBox = finder.castView(view, R.id.home_box_new_releases, "field 'newReleasesBox'");
    view = finder.findRequiredView(source, R.id.layout_posts_root, "field 'postsRoot'");
    // postsRoot and seeAllPostsContainer are plain View fields, so they are assigned without a
    // cast.
    target.postsRoot = view;
    view = finder.findRequiredView(source, R.id.layout_home_section_all_posts_container, "field 'seeAllPostsContainer'");
    target.seeAllPostsContainer = view;
  }

  @Override public void unbind(T target) {
    // Nulling every bound field drops the holder's references to the views.
    target.popularBox = null;
    target.newReleasesBox = null;
    target.postsRoot = null;
    target.seeAllPostsContainer = null;
  }
}
