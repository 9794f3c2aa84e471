/*
 * Binds ListenerNetworkActivity's recycler view, progress bar and error text from source to the
 * fields with the same numbers as its @Bind annotations, and clears those fields on unbind.
 */
package com.zentevio.profile.listenernetwork;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.recycler.ListenerNetworkRecyclerView;

/**
 * @See ListenerNetworkActivity
 */
public class ListenerNetworkActivity$$ViewBinder<T extends ListenerNetworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if source has no view with this number;
    // castView then checks the found view against the field's type.
    view = (View) finder.findRequiredView(source, 2131689674, "field 'recyclerView'");
    target.recyclerView = (ListenerNetworkRecyclerView) finder.castView(view, 2131689674, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, 2131689672, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, 2131689672, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, 2131689673, "field 'errorMessage'");
    target.errorMessage = (TextView) finder.castView(view, 2131689673, "field 'errorMessage'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views.
    target.recyclerView = null;
    target.progressBar = null;
    target.errorMessage = null;
  }
}
