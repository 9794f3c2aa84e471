/*
 * Fills the fragment's four @BindView fields from its view and later clears them. The constructor
 * looks up each view by id and fails with the quoted field description if a view is missing or of
 * the wrong type; titleView is not one of them. unbind nulls its own target first, so a second
 * call throws instead of clearing twice.
 */
package com.zentevio.playlist.builder.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.view.SearchBoxView;
import com.zentevio.view.tag.TagLayout;

public class PlaylistBuilderSearchFragment_ViewBinding implements Unbinder {
  private PlaylistBuilderSearchFragment target;

  @UiThread
  public PlaylistBuilderSearchFragment_ViewBinding(PlaylistBuilderSearchFragment target,
      View source) {
    this.target = target;

    target.genreTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'genreTagLayout'", TagLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tagsContainer = Utils.findRequiredView(source, R.id.tags_container, "field 'tagsContainer'");
    target.searchBoxView = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBoxView'", SearchBoxView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistBuilderSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views it no longer shows.
    target.genreTagLayout = null;
    target.progressBar = null;
    target.tagsContainer = null;
    target.searchBoxView = null;
  }
}
