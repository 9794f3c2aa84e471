/*
 * Connects GiphySearchActivity's recycler layout and search box fields to views found by id in the
 * given root, and unbind sets both fields back to null.
 */
package com.zentevio.playlist.builder.metadata.giphy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.recycler.ContentRecyclerLayout;

public class GiphySearchActivity_ViewBinding implements Unbinder {
  private GiphySearchActivity target;

  public GiphySearchActivity_ViewBinding(GiphySearchActivity target, View source) {
    this.target = target;

    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'recyclerLayout'", ContentRecyclerLayout.class);
    target.searchBoxView = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBoxView'", SearchBoxView.class);
  }

  @Override
  public void unbind() {
    GiphySearchActivity target = this.target;
    // A second unbind throws instead of clearing silently, and target is nulled before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLayout = null;
    target.searchBoxView = null;
  }
}
