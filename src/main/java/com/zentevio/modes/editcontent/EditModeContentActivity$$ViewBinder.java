/*
 * Binds the two views of EditModeContentActivity: bind looks up each required view by its numeric
 * id and casts it into the matching target field, while unbind clears both fields. The description
 * strings are what the finder reports when a view cannot be found.
 */
package com.zentevio.modes.editcontent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

public class EditModeContentActivity$$ViewBinder<T extends EditModeContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689902, "field 'listView'");
    target.listView = finder.castView(view, 2131689902, "field 'listView'");
    view = finder.findRequiredView(source, 2131689946, "field 'noContentWrapperView'");
    target.noContentWrapperView = finder.castView(view, 2131689946, "field 'noContentWrapperView'");
  }

  @Override public void unbind(final T target) {
    target.listView = null;
    target.noContentWrapperView = null;
  }
}
