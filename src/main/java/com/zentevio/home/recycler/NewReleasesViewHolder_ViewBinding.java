/*
 * Connects NewReleasesViewHolder to its views. The constructor assigns the container and album
 * list fields from required views looked up by id. It also routes clicks on the header view to
 * openNewReleases through a debouncing listener. unbind clears those fields, detaches the
 * listener, drops the header reference, and throws if it is called a second time.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.AlbumLimitedSizeListView;

public class NewReleasesViewHolder_ViewBinding implements Unbinder {
   private NewReleasesViewHolder target;

   /**
    * Kept so unbind can remove the click listener that was set on it.
    */
   private View headerView;

   public NewReleasesViewHolder_ViewBinding(final NewReleasesViewHolder target, View source) {
      this.target = target;

      target.container = Utils.findRequiredView(source, R.id.albums_container, "field 'container'");
      target.albumsView = Utils.findRequiredViewAsType(source, R.id.albums_list, "field 'albumsView'", AlbumLimitedSizeListView.class);
      headerView = Utils.findRequiredView(source, R.id.header_albums, "method 'openNewReleases'");
      headerView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.openNewReleases();
         }
      });
   }

   @Override
   public void unbind() {
      NewReleasesViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.container = null;
      target.albumsView = null;

      headerView.setOnClickListener(null);
      headerView = null;
   }
}
