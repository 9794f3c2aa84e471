/*
 * Connects TagsViewHolder to its views. The tag layout field is assigned from a required view
 * looked up by id, and clicks on the header view reach openExplore through a debouncing listener.
 * unbind clears the field and the listener, and throws if it is called a second time.
 */
package com.zentevio.home.recycler;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.tag.TagLayout;

public class TagsViewHolder_ViewBinding implements Unbinder {
   private TagsViewHolder target;

   /**
    * Held so unbind can detach its click listener.
    */
   private View headerView;

   public TagsViewHolder_ViewBinding(final TagsViewHolder target, View source) {
      this.target = target;

      target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tagsLayout'", TagLayout.class);
      headerView = Utils.findRequiredView(source, R.id.header_tags, "method 'openExplore'");
      headerView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.openExplore();
         }
      });
   }

   @Override
   public void unbind() {
      TagsViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tagsLayout = null;

      headerView.setOnClickListener(null);
      headerView = null;
   }
}
