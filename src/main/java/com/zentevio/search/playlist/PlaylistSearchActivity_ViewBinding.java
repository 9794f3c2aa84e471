/*
 * Binds the search box and the no-data text view of a PlaylistSearchActivity from its root view.
 * Butterknife's required-view lookup fails if either id is absent. Unbind clears both fields
 * again.
 */
package com.zentevio.search.playlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.view.SearchBoxView;

public class PlaylistSearchActivity_ViewBinding implements Unbinder {
  private PlaylistSearchActivity target;

  public PlaylistSearchActivity_ViewBinding(PlaylistSearchActivity target, View source) {
    this.target = target;

    target.searchBoxView = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBoxView'", SearchBoxView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistSearchActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBoxView = null;
    target.noDataTv = null;
  }
}
