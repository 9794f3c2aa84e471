/*
 * Fills six view fields of the find-friends search fragment from its inflated layout and clears
 * them again on unbind. No listeners are attached, so unbind only nulls the fields, throwing if
 * the bindings were already cleared.
 */
package com.zentevio.profile.findfriends;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.view.SearchBoxView;

public class FindFriendsUserSearchFragment_ViewBinding implements Unbinder {
  private FindFriendsUserSearchFragment target;

  public FindFriendsUserSearchFragment_ViewBinding(FindFriendsUserSearchFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing. The AsType variants also throw if the view is not
    // of the stated class, while the last three fields accept any View.
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", SearchBoxView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'recyclerView'", RecyclerView.class);
    target.textOverList = Utils.findRequiredViewAsType(source, R.id.text_over_list, "field 'textOverList'", TextView.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.progressBarItem = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBarItem'");
    target.searchEmptyView = Utils.findRequiredView(source, R.id.searchEmptyView, "field 'searchEmptyView'");
  }

  @Override
  public void unbind() {
    FindFriendsUserSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the guard and never writes to the
    // fragment again.
    this.target = null;

    target.searchBox = null;
    target.recyclerView = null;
    target.textOverList = null;
    target.separator = null;
    target.progressBarItem = null;
    target.searchEmptyView = null;
  }
}
