/*
 * When ButterKnife binds a TagLayout, fills its defaultFooterColor from a colour state list
 * resource; unbind does nothing.
 */
package com.zentevio.view;

import butterknife.ButterKnife;

public class TagLayout$$ViewBinder<T extends com.zentevio.view.TagLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.defaultFooterColor = finder.getContext(source).getResources().getColorStateList(2131558664);
  }

  @Override public void unbind(T target) {
  }
}
