/*
 * Binds the sampler header views of a PersonalizedNewReleasesFragment: bind finds each required
 * view in the source, casts it to the field's type and assigns it, and unbind sets both fields
 * back to null.
 */
package com.zentevio.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.view.NewReleaseSamplerView;

public class PersonalizedNewReleasesFragment$$ViewBinder<T extends PersonalizedNewReleasesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755625, "field 'newReleaseSamplerView'");
    target.newReleaseSamplerView = finder.castView(view, 2131755625, "field 'newReleaseSamplerView'");
    view = finder.findRequiredView(source, 2131755626, "field 'dividerTv'");
    target.dividerTv = finder.castView(view, 2131755626, "field 'dividerTv'");
  }

  @Override public void unbind(T target) {
    target.newReleaseSamplerView = null;
    target.dividerTv = null;
  }
}
