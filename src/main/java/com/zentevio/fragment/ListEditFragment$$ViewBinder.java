/*
 * ButterKnife binder for ListEditFragment. bind looks up three required views by resource id and
 * casts each into its field, and unbind sets those fields back to null.
 */
package com.zentevio.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class ListEditFragment$$ViewBinder<T extends com.zentevio.fragment.ListEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and its message names the
    // field.
    view = finder.findRequiredView(source, 2131690009, "field 'noContentMessageContainer'");
    target.noContentMessageContainer = finder.castView(view, 2131690009, "field 'noContentMessageContainer'");
    view = finder.findRequiredView(source, 2131690010, "field 'loadingProgress'");
    target.loadingProgress = finder.castView(view, 2131690010, "field 'loadingProgress'");
    view = finder.findRequiredView(source, 2131689783, "field 'noContentMessageTv'");
    target.noContentMessageTv = finder.castView(view, 2131689783, "field 'noContentMessageTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields keeps the fragment from holding views after its view is destroyed.
    target.noContentMessageContainer = null;
    target.loadingProgress = null;
    target.noContentMessageTv = null;
  }
}
