/*
 * Connects the activity's recycler layout and search box fields to views in the inflated layout,
 * failing at once if either is missing or has the wrong type. unbind() sets both to null and is
 * valid only once.
 */
package com.zentevio.playlist.giphy;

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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a second unbind() throw instead of running again.
    this.target = null;

    target.recyclerLayout = null;
    target.searchBoxView = null;
  }
}
